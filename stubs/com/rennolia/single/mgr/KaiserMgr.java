// Stand-in for the Kaiser host SDK: holds the context and the app's id and channel that the
// program's channel handler hands it.
package com.rennolia.single.mgr;

import android.content.Context;

public class KaiserMgr {
	private static final KaiserMgr instance = new KaiserMgr();
	private Context ctx;
	private Jtc jtc;

	public static KaiserMgr getInstance() {
		return instance;
	}

	public void init(Context ctx, String ksAppid, String channel) {
		this.ctx = ctx;
		this.jtc = new Jtc(ksAppid, channel);
	}

	public Context getCtx() {
		return ctx;
	}

	public Jtc getJtc() {
		return jtc;
	}

	public static class Jtc {
		private final String ksAppid;
		private final String channel;

		Jtc(String ksAppid, String channel) {
			this.ksAppid = ksAppid;
			this.channel = channel;
		}

		public String getKsAppid() {
			return ksAppid;
		}

		public String getChannel() {
			return channel;
		}
	}
}
