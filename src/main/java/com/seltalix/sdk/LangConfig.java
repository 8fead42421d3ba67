/*
 * Holds three in-memory message tables (simplified Chinese, traditional Chinese and English), all
 * filled once in the constructor. Callers reach the one shared instance through getInstance. Each
 * findMessage call reads the current language code from SdkConfig, so switching language needs no
 * rebuild. Some values are String.format templates with %s slots that the caller fills. A key
 * missing from the chosen table comes back as the key text itself.
 */
package com.seltalix.sdk;

import java.util.Properties;

public class LangConfig{
	/**
	 * Table order is the lookup contract: index 0 is zh_cn, 1 is zh_hk and 2 is en, and
	 * findMessage maps language code n to index n-1.
	 */
	private Properties[] array;

	public LangConfig(){
		Properties zh_cn = new Properties();
		Properties zh_hk = new Properties();
		Properties en = new Properties();
		// Reordering this array changes which language each code selects, and it changes the index
		// that codes below 1 fall back to.
		array = new Properties[]{zh_cn,zh_hk, en};

		// Each table holds the same keys. A key left out of one table is not looked up in another
		// language; findMessage returns the raw key instead.
		zh_cn.setProperty("gameview.pay.title", "Playport");
		
		zh_cn.setProperty("gameview.pay.loading", "Playport 付费 加载中...");
		zh_cn.setProperty("gameview.pay.user.cannel", "用户取消交易");
		zh_cn.setProperty("gameview.pay.channel", "请选择付费方式");
		zh_cn.setProperty("gameview.pay.userid", "用户帐号：");
		zh_cn.setProperty("gameview.pay.mcredits", "M Credits：");
		zh_cn.setProperty("gameview.pay.gamename", "游戏名称：");
		zh_cn.setProperty("gameview.pay.productname", "支付名称：");
		zh_cn.setProperty("gameview.pay.not.support", "不支持此付费");
		
		zh_cn.setProperty("gameview.pay.not.server.error", "付费服务器数据加载异常");
		zh_cn.setProperty("gameview.not.found.data", "找不到付费附加数据");
		zh_cn.setProperty("gameview.data.err", "付费服务器数据解析错误");
		zh_cn.setProperty("gameview.data.load.error", "加载失败");
		
		zh_cn.setProperty("gameview.kefu", "客服电话：");
		zh_cn.setProperty("gameview.google.not.support", "手机不支持Google Billing支付 请选择其他支付方式");
		zh_cn.setProperty("gameview.rep.tx.server.error", "无法请求付费服务器,完成的订单失败");
		zh_cn.setProperty("gameview.add.currency", "用户成功付费 增加虚拟币:");
		
		// Two slots: MCreditsPay fills the first with the integer price and the second with the
		// product name. For example, price 100 and name Gems give "100点 M Credits兑换：" followed by
		// a newline and "Gems".
		zh_cn.setProperty("gameview.mcredits.msg", "%s点 M Credits兑换：\n%s");
		zh_cn.setProperty("gameview.cannel", "取消");
		zh_cn.setProperty("gameview.conversion", "兑换");
		zh_cn.setProperty("gameview.welrenex.err", "订单错误Molpay:");
		
		zh_cn.setProperty("gameview.tx.finish", "订单完成");
		zh_cn.setProperty("gameview.mycard.start", "Mycard支付");
		
		zh_cn.setProperty("gameview.pay.return", "支付已启动，完成请确认");
		zh_cn.setProperty("gameview.channel.error", "第三方支付异常");
		zh_cn.setProperty("gameview.pay.exist", "返回游戏");
		
		zh_cn.setProperty("gameview.molstore.choose", "请选择MOLStore充值方式");
		zh_cn.setProperty("gameview.mycard.other.pay", "使用Mycard其他方式充值");
		zh_cn.setProperty("gameview.kefu.email", "客服电邮：");
		
		// The single %s is filled with the LoginID value in Login after a successful login.
		zh_cn.setProperty("gameview.login.success", "欢迎 %s 回到 Playport !");
		zh_cn.setProperty("gameview.retry", "重试");
		zh_cn.setProperty("gameview.back.keyon", "请点击‘返回游戏’ 按钮离开");
		
		zh_cn.setProperty("gameview.welrenex.input.title", "请输入你的联系方式");
		zh_cn.setProperty("gameview.welrenex.Mobile.null", "Mobile 不能为空");
		zh_cn.setProperty("gameview.welrenex.Email.null", "Email 不能为空");
		zh_cn.setProperty("gameview.welrenex.Email.format", "Email 格式不正确");
		
		zh_cn.setProperty("gameview.text.not.empty", "code 不能为空");
		
		zh_hk.setProperty("gameview.pay.title", "Playport");
		
		zh_hk.setProperty("gameview.pay.loading", "Playport 付費加載中...");
		zh_hk.setProperty("gameview.pay.user.cannel", "用戶取消交易");
		zh_hk.setProperty("gameview.pay.channel", "請選擇付費方式");
		zh_hk.setProperty("gameview.pay.userid", "用戶帳號：");
		zh_hk.setProperty("gameview.pay.mcredits", "M Credits：");
		zh_hk.setProperty("gameview.pay.gamename", "遊戲名稱：");
		zh_hk.setProperty("gameview.pay.productname", "支付名稱：");
		zh_hk.setProperty("gameview.pay.not.support", "不支持此付費");
		
		zh_hk.setProperty("gameview.pay.not.server.error", "付費服務器數據加載異常");
		zh_hk.setProperty("gameview.not.found.data", "找不到付費附加數據");
		zh_hk.setProperty("gameview.data.err", "付費服務器數據解析錯誤");
		zh_hk.setProperty("gameview.data.load.error", "加載失敗");
		
		zh_hk.setProperty("gameview.kefu", "客服電話：");
		zh_hk.setProperty("gameview.google.not.support", "手機不支持Google Billing支付請選擇其他支付方式");
		zh_hk.setProperty("gameview.rep.tx.server.error", "無法請求付費服務器,完成的訂單失敗");
		zh_hk.setProperty("gameview.add.currency", "用戶成功付費增加虛擬幣:");
		
		zh_hk.setProperty("gameview.mcredits.msg", "%s點M Credits兌換：\n%s");
		zh_hk.setProperty("gameview.cannel", "取消");
		zh_hk.setProperty("gameview.conversion", "兌換");
		zh_hk.setProperty("gameview.welrenex.err", "訂單錯誤Molpay:");
		
		zh_hk.setProperty("gameview.tx.finish", "訂單完成");
		zh_hk.setProperty("gameview.mycard.start", "Mycard支付");
		
		zh_hk.setProperty("gameview.pay.return", "支付已啟動，完成請確認");
		zh_hk.setProperty("gameview.channel.error", "第三方支付異常");
		zh_hk.setProperty("gameview.pay.exist", "返回游戲");
		
		zh_hk.setProperty("gameview.molstore.choose", "請選擇MOLStore充值方式");
		zh_hk.setProperty("gameview.mycard.other.pay", "使用Mycard其他方式充值");
		zh_hk.setProperty("gameview.kefu.email", "客服電郵：");
		
		zh_hk.setProperty("gameview.login.success", "歡迎 %s 回到 Playport !");
		zh_hk.setProperty("gameview.retry", "重試");
		zh_hk.setProperty("gameview.back.keyon", "請點擊“返回遊戲”按鈕離開");
		
		zh_hk.setProperty("gameview.welrenex.input.title", "請輸入你的聯繫方式");
		zh_hk.setProperty("gameview.welrenex.Mobile.null", "Mobile 不能為空");
		zh_hk.setProperty("gameview.welrenex.Email.null", "Email 不能為空");
		zh_hk.setProperty("gameview.welrenex.Email.format", "Email 格式不正確");
		
		zh_hk.setProperty("gameview.text.not.empty", "code 不能為空");
		
		// Several English values keep leading or trailing spaces. Callers join some of them
		// directly to other text, for example the add.currency message followed by the currency
		// amount in MCreditsPay.
		en.setProperty("gameview.pay.title", "Playport");
		
		en.setProperty("gameview.pay.loading", "Playport pay Loading ... ");
		en.setProperty("gameview.pay.user.cannel", " user cancel the transaction ");
        en.setProperty("gameview.pay.channel", " Choose payment method ");
		en.setProperty("gameview.pay.userid", " User ID: ");
		en.setProperty("gameview.pay.mcredits", "M Credits:");
		en.setProperty("gameview.pay.gamename", " Game Name: ");
		en.setProperty("gameview.pay.productname", " payment name:");
		en.setProperty("gameview.pay.not.support", " does not support this pay ");
		
		en.setProperty("gameview.pay.not.server.error", " pay- server data load exception");
		en.setProperty("gameview.not.found.data", " can not be found to pay the additional data ");
		en.setProperty("gameview.data.err", " pay- server data parsing error");
		en.setProperty("gameview.data.load.error", " failed to load ");
		
		en.setProperty("gameview.kefu", " Customer Service Phone: ");
		en.setProperty("gameview.google.not.support", " phone does not support Google Billing payment please choose another payment method ");
		en.setProperty("gameview.rep.tx.server.error", " can not request payment server , complete the order failed");
		en.setProperty("gameview.add.currency", " user successfully pay increase virtual currency : ");
		
		// Unlike the Chinese tables, the English text puts the two %s values in the same order as
		// the format arguments.
		en.setProperty("gameview.mcredits.msg", "%s point M Credits Conversion : \n%s");
		en.setProperty("gameview.cannel", " Cancel");
		en.setProperty("gameview.conversion", " Exchange ");
		en.setProperty("gameview.welrenex.err", " order errors Welrenex:");
		
		en.setProperty("gameview.tx.finish", " order fulfillment ");
		en.setProperty("gameview.mycard.start", "Mycard payment");
		
		en.setProperty("gameview.pay.return", " payment has started , completion please confirm ");
		en.setProperty("gameview.channel.error", " third party payment exception");
		en.setProperty("gameview.pay.exist", " return game");
		
		en.setProperty("gameview.molstore.choose", " Please select MOLStore recharge mode");
		en.setProperty("gameview.mycard.other.pay", " recharge using Mycard otherwise ");
		en.setProperty("gameview.kefu.email", " customer service e-mail : ");
		
		en.setProperty("gameview.login.success", "Welcome back to Playport , %s !");
		en.setProperty("gameview.retry", "Retry");
		en.setProperty("gameview.back.keyon", "press button back to game!");
		
		en.setProperty("gameview.welrenex.input.title", "Your Contact Info");
		en.setProperty("gameview.welrenex.Mobile.null", "Mobile not be empty");
		en.setProperty("gameview.welrenex.Email.null", "Email not be empty");
		en.setProperty("gameview.welrenex.Email.format", "Email Incorrect format");
		
		en.setProperty("gameview.text.not.empty", "code can not empty");
	}
	/**
	 * Created on the first getInstance call and reused for the life of the process.
	 */
	private static LangConfig instance;

	/**
	 * Only language codes 1 to 3 map to a table. For example, code 2 gives index 1, the
	 * traditional Chinese table, and code 3 gives index 2, English.
	 */
	public final String findMessage(String key){
		int value = SdkConfig.getLang()-1;
		// language codes below 1 fall back to the English table
		if(value < 0)
			value = 2;
		// Passing the key as the default means a missing entry shows the key name, never null. If
		// the key is a format template, String.format then finds no slots to fill.
		return array[value].getProperty(key,key);
	}
	
	/**
	 * Builds the tables on first use only, so every later call shares the same three Properties
	 * objects.
	 */
	public static final LangConfig getInstance(){
		if(instance == null){
			instance = new LangConfig();
		}
		return instance;
	}
	
}
