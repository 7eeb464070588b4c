/* Device stand-in: the phone the app runs on (Robolectric as the host); holds no app logic. */
package device;

import java.io.File;

import learnserver.LearnServer;

/**
 * The start command (README): starts the server stand-in on a free loopback port, then the device
 * stand-in with the steps file given on the command line; the settings file points the app at the
 * server stand-in.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("steps", args[0]);
        // what the phone knows (the SMS code it receives, where it is), passed on from the mvn command line; empty when not given
        for (String k : System.getProperties().stringPropertyNames()) {
            if ((k.equals("learnserver.smsCode") || k.startsWith("mlds.location.")) && System.getProperty(k).isEmpty()) System.clearProperty(k);
        }
        LearnServer server = new LearnServer(Integer.getInteger("learnserver.port", 0),
                new File(System.getProperty("learnserver.data", "stubs/server/data"))).start();
        System.setProperty("server.port", String.valueOf(server.port()));
        // the app-management SDK stand-in asks the same server for the update information
        System.setProperty("mlds.server", server.baseUrl());
        System.out.println("server stand-in: " + server.baseUrl());
        Phone.main(new String[0]);
    }
}
