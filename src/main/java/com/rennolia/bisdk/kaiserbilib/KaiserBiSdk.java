package com.rennolia.bisdk.kaiserbilib;

import android.app.Activity;

public interface KaiserBiSdk {

	/**
	 * 初始化
	 */
	void init(boolean connectToSingleOss, boolean isDebug, Activity activity, String gameId, String channelId, String ext);

	/**
	 * 登录登出
	 */
	void login(String uid, int level, String roleName);
	void loginOut(String uid);

	/**
	 * 支付成功
	 */
	void paymentSuccess(String channelOrderId, String orderId, double currencyAmount, String currencyType, int payType, String paySource);

	/**
	 * 创建角色
	 */
	void createRole(String roleName, String roleId, String accountId, int sex, int balance, String vip, int level, String party, String jobName);

	/**
	 * 进入游戏
	 */
	void enterGame(String roleId, String accountId, String roleName, int balance, int vip, String partyName, int level, String times, String roleType);

	/**
	 * 等级提升
	 */
	void upgrade(int gameFromId, int levelBefore, int levelAfter, String times);

	/**
	 * 道具获得
	 */
	void itemGet(int itemId, int itemCount, int itemChangeType, int diamondValue, int moneyValue, int score, String time);

	/**
	 * 道具使用
	 */
	void itemConsume(int itemId, int itemChangeType, int itemCount, int gameFromId, String money, String diamond, String time);

	/**
	 * 道具购买
	 */
	void buy(String itemId, String itemType, int itemCount, int price, String currencyType, String times);

	/**
	 * 货币变动
	 */
	void currencyChange(int diamond, int changeType, int bind, int currencyType, int balance, String times);

	/**
	 * 任务开始
	 */
	void taskBegin(String taskId, int taskState, String times);

	/**
	 * 任务结束
	 */
	void taskEnd(String taskId, int taskState, boolean isSuccess, String times, String ext);

	/**
	 * 副本开始
	 */
	void activityBegin(int copyId, int team, String times);

	/**
	 * 副本结束
	 */
	void activityEnd(int copyId, int team, Boolean isSuccess, int diamond, String times, String ext);

	/**
	 * 玩法开始
	 */
	void playBegin(int copyId, int noteName, String times);

	/**
	 * 玩法结束
	 */
	void playEnd(int copyId, int enterBalance, int leaveBalance, boolean isSuccess, String times, String ext);

	/**
	 * 关卡开始
	 */
	void missionBegin(String missionId);

	/**
	 * 关卡结束
	 */
	void missionEnd(int missionSource, int missionType, int missionCount, String missionObject, boolean isCharge, String score);

	/**
	 * 在Activity的onPause中调用
	 */
	void onPause();

	/**
	 * 在Activity的onResume中调用
	 */
	void onResume();

	/**
	 * 在Activity的onDestroy中调用
	 */
	void onDestroy();

	/**
	 * 进程被杀或退出时调用
	 */
	void onKillProcessOrExit();
}
