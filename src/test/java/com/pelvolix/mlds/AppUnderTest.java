package com.pelvolix.mlds;

import android.app.Activity;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.List;

import device.Device;
import device.Phone;
import learnserver.LearnServer;

/**
 * Job tests' rule: the server stand-in on a free loopback port, the app's settings pointing at it
 * (stubs/device/settings.properties), and the app on the device stand-in, started from its
 * launcher. signIn() goes through the start screen and the login screen as a user does.
 */
public class AppUnderTest extends ExternalResource {
    /** One server for the JVM: the app keeps the address it was given in static fields. */
    private static LearnServer shared;
    public LearnServer server;
    public Device device;

    @Override
    protected void before() throws Throwable {
        if (shared == null) shared = new LearnServer(0, LearnServer.defaultDataDir()).start();
        server = shared;
        System.setProperty("mlds.server", server.baseUrl());
        device = new Device();
        Device.network = server::busy;
        device.provision(Phone.settings(new File("stubs/device/settings.properties"), String.valueOf(server.port())));
        device.allowPermissions();
    }

    /** Starts the app from its launcher and waits for the login screen. */
    public void launch() throws Exception {
        device.launch();
        device.waitFor(3000);
    }

    /** Starts the app and signs in with the account; ends on the main screen. */
    public void signIn(String account) throws Exception {
        launch();
        device.type("login_org_edit", "示例集团总部");
        device.type("login_account_edit", account);
        device.type("login_pwd_edit", "123456");
        device.tap("login_btn");
        device.waitFor(2000);
        laterForUpdate();
    }

    /** The server stand-in offers a newer version: the user puts the update off. */
    public void laterForUpdate() throws Exception {
        if (device.texts().contains("以后再说")) device.tap("以后再说");
    }

    public Activity current() {
        return device.current();
    }

    public List<String> texts() {
        return device.texts();
    }
}
