/*
 * While e.n is set, feeds each (x, y, heading, time) step into ad and map-matches it on floor w; a
 * usable match is recorded in M and published as an indoor BDLocation whose "dr2" copy goes to U
 * or to access$7900.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

class g implements l.a {

	final e a_4;

	g(e outer) {
		this.a_4 = outer;
	}

	@Override
	public synchronized void a(double x, double y, double heading, long timeMillis) {
		if (this.a_4.n) {

			this.a_4.J = 0.4D;

			this.a_4.ad.a(x, y, heading, timeMillis);

			double[] matched = com.baidu.location.indoor.mapversion.a.a.a(this.a_4.w, x, y, heading);

			// Only a result whose matched[0] equals 0 is used; elements 1, 2, 5, 6 and 8 then
			// supply longitude, latitude, radius, direction and speed.
			if (matched != null && matched[0] != -1.0D && matched[0] == 0.0D) {
				this.a_4.I = matched[2];
				this.a_4.H = matched[1];

				// Clearing when size exceeds 50, before the add, keeps M at no more than 51
				// entries.
				if (this.a_4.M.size() > 50) {
					this.a_4.M.clear();
				}

				this.a_4.M.add(this.a_4.new h(this.a_4.j.d(), x, heading,
						y));

				++this.a_4.u;

				try {
					BDLocation bdLoc = new BDLocation();
					bdLoc.setLocType(161);
					bdLoc.setLatitude(matched[2]);
					bdLoc.setLongitude(matched[1]);
					bdLoc.setDirection((float) heading);
					Date addDate = new Date();
					bdLoc.setTime(this.a_4.b_3.format(addDate));

					bdLoc.setFloor(this.a_4.w);
					bdLoc.setBuildingID(this.a_4.x);
					bdLoc.setBuildingName(this.a_4.z_2);
					bdLoc.setParkAvailable(this.a_4.C);

					bdLoc.setIndoorLocMode(true);
					if(this.a_4.T) {
						bdLoc.setRadius(8f);
					} else {
						bdLoc.setRadius(15.0f);
					}
					bdLoc.setFusionLocInfo("res", matched);
					bdLoc.setRadius((float) matched[5]);
					bdLoc.setDirection((float) matched[6]);
					bdLoc.setSpeed((float) matched[8]);

					bdLoc.setNetworkLocationType("dr");
					BDLocation bdLoc2 = new BDLocation(bdLoc);
					bdLoc2.setNetworkLocationType("dr2");

					if (this.a_4.U != null && this.a_4.U.c()) {
						this.a_4.U.a(bdLoc2);
					} else {
						e.access$7900(this.a_4, bdLoc2, 21);
					}

					// bdLoc keeps network type "dr" for this check; d() runs when access$7000
					// returns false.
					if (!e.e_2.access$7000(this.a_4.ad,
							bdLoc, matched[5], "dr")) {
						this.a_4.d();
					}
				} catch (Exception ex) {
					;
				}
			}

		}
	}
}
