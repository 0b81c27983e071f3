/*
 * Holds one observed cell tower as plain public fields: its registration flag, radio type from the
 * protobuf CellInfo enum, network identity, signal readings and coordinates. Callers write the
 * fields directly. toString renders them as one brace-enclosed list of Name=value pairs.
 */
package com.telvevan.common.tracesdk.data;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.CellInfo;

public class CellUnit {
	// true for registered; false for not registered
	public boolean registered = false;
	public CellInfo.CellType cellType = CellInfo.CellType.UNKNOWN;
	public int mcc;
	/**
	 * Identity fields and the rscp, ecno, ber and timeDiff fields start at -1, while the remaining
	 * ints start at 0.
	 */
	public int mnc = -1;
	public int lac = -1;
	public long cellId = -1;
	public int psc;
	public int rssi;
	public int rscp = -1;
	public int ecno = -1;
	public int ber = -1;
	public int longitude;
	public int latitude;
	public int rsrp;
	public int rsrq;
	public int rssnr;
	public int pci;
	public int earfcn;
	public int rssiV2 = 0;
	public long timeDiff = -1;

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		// The IsRoaming pair is written as a fixed false, not read from any field. The rscp, ecno
		// and ber fields are left out of the text.
		sb.append("{")
				.append("Registered=")
				.append(registered)
				.append(",CellType=")
				.append(cellType)
				.append(",Mcc=")
				.append(mcc)
				.append(",Mnc=")
				.append(mnc)
				.append(",Lac=")
				.append(lac)
				.append(",CellId=")
				.append(cellId)
				.append(",Psc=")
				.append(psc)
				.append(",Rssi=")
				.append(rssi)
				.append(",").append("IsRoaming=" + false)
				.append(",Longitude=")
				.append(longitude)
				.append(",Latitude=")
				.append(latitude)
				.append(",").append("Rsrp=").append(rsrp)
				.append(",Rsrq=").append(rsrq)
				.append(",Rssnr=").append(rssnr)
				.append(",Pci=").append(pci)
				.append(",Earfcn=").append(earfcn)
				.append(",RssiV2=").append(rssiV2).append("mTimeDiff=").append(this.timeDiff)
				.append("}");
		return sb.toString();
	}
}
