/*
 * While the owning e reports f() true, forwards a copy of each incoming BDLocation through
 * access$7900 with code 29 and hands the original to ae; afterwards it may call d() on e.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

class f implements o.a {

	final e a;

	f(e outer) {
		this.a = outer;
	}

	@Override
	public void a(BDLocation location) {
		if (this.a.f()) {
			// Example: ad.c set 25 s ago and ad.e_3 set 5 s ago strip floor and building from the
			// original, before the copy below is made, so the copy inherits that.
			if (this.a.ad != null && System.currentTimeMillis() - this.a.ad.c > 20000L && System.currentTimeMillis() - this.a.ad.e_3 < 10000L) {
				location.setLocType(61);
				location.setFloor(null);
				location.setBuildingID(null);
				location.setBuildingName(null);
			}

			BDLocation copy = new BDLocation(location);
			if (com.baidu.location.f.f.a().k()) {
				String gpsInfo = com.baidu.location.f.f.a().g();
				if (gpsInfo != null) {
					BDLocation gpsLocation = new BDLocation(gpsInfo);
					copy.setLocType(61);
					copy.setSatelliteNumber(gpsLocation.getSatelliteNumber());
					copy.setSpeed(gpsLocation.getSpeed());
					copy.setAltitude(gpsLocation.getAltitude());
					copy.setDirection(gpsLocation.getDirection());
				}
			}

			e.access$7900(this.a, copy, 29);
			this.a.ae.a(location);
		}

		long currentElapsedTimeMS = System.currentTimeMillis();
		// Checked even when f() is false; d() runs only when both ad timestamps are over 30 s old.
		if (this.a.ad != null
				&& currentElapsedTimeMS - this.a.ad.c > 30000L
				&& currentElapsedTimeMS - this.a.ad.e_3 > 30000L) {
			this.a.d();
		}
	}
}
