/*
 * Turns a numeric status code from a server response into a Chinese message to show the user. The
 * only entry point is one static method, and the class keeps no state. Codes 399–462, 500 and 600
 * each have their own text, and every other value gets the generic default message. Code 411 is
 * the one case with a side effect: besides returning text, it posts an event on the default
 * EventBus. Callers that only want the text for 411 still trigger that post.
 */
package com.garbenor.qiuchang.constants;

import org.simple.eventbus.EventBus;

public class ConfigsForNetStatus {
	/**
	 * 根据statusCode获取对应的status信息
	 */
	public static String getStatusInfoByStatusCode(int statuscode) {
		// Every branch of the switch, including default, assigns this variable, so the starting
		// value is always replaced before the return.
		String statusInfoString = "";
		// The listed codes are not contiguous. For example, 404, 444–449 and 460 are not listed,
		// so they fall through to the default message just like unknown codes.
		switch (statuscode) {
		case 399:
			statusInfoString = "查询失败";
			break;
		case 400:
			statusInfoString = "客户端传值错误";
			break;
		case 401:
			statusInfoString = "短信验证——手机号错误";
			break;
		case 402:
			statusInfoString = "同一手机号验证码短信发送超出5条";
			break;
		case 403:
			statusInfoString = "短信验证——验证码错误";
			break;
		case 405:
			statusInfoString = "短信验证——短信ID或验证码必须";
			break;
		case 406:
			statusInfoString = "注册——昵称已存在";
			break;
		case 407:
			statusInfoString = "注册--注册失败";
			break;
		case 408:
			statusInfoString = "注册——该手机号已注册";
			break;
		case 409:
			statusInfoString = "登录——该用户不存在";
			break;
		case 410:
			statusInfoString = "登录——密码错误";
			break;
		case 411:
			// This is the only case that also does something. Each call with 411 posts again, so
			// looking up the same 411 response three times sends three events.
			statusInfoString = "登录已过期，请重新登陆";
			//通知跳转到登录界面
			EventBus.getDefault().post("goto","openLoginRegisterActivity");
			break;
		case 412:
			statusInfoString = "球队——加入失败";
			break;
		case 413:
			statusInfoString = "球队——已加入过该球队";
			break;
		case 414:
			statusInfoString = "用户——更新用户信息失败";
			break;
		case 415:
			statusInfoString = "球队——申请建队失败";
			break;
		case 416:
			statusInfoString = "订单——用户三联币不够支付订单";
			break;
		case 417:
			statusInfoString = "订单——球场已被预订";
			break;
		case 418:
			statusInfoString = "订单——该用户不是队长，不能创建排位赛";
			break;
		case 419:
			statusInfoString = "订单——该用户不是队长，不能创建排位赛";
			break;
		case 420:
			statusInfoString = "订单——排位赛必须需要裁判";
			break;
		case 421:
			statusInfoString = "订单——排位赛需要提前24小时预订";
			break;
		case 422:
			statusInfoString = "用户——关注失败";
			break;
		case 423:
			statusInfoString = "上传——上传图片出错";
			break;
		case 424:
			statusInfoString = "球队——取消活动失败";
			break;
		case 425:
			statusInfoString = "球队——创建球队活动失败";
			break;
		case 426:
			statusInfoString = "球队——发布球队公告失败";
			break;
		case 427:
			statusInfoString = "用户——修改昵称，昵称已存在";
			break;
		case 428:
			statusInfoString = "用户——取消关注失败";
			break;
		case 429:
			statusInfoString = "球队——修改球队信息昵称已存在";
			break;
		case 430:
			statusInfoString = "球队——修改球队信息失败";
			break;
		case 431:
			statusInfoString = "充值——充值金额不能为0元";
			break;
		case 432:
			statusInfoString = "退款——订单未支付";
			break;
		case 433:
			statusInfoString = "退款——订单申请退款中";
			break;
		case 434:
			statusInfoString = "退款——订单已退款";
			break;
		case 435:
			statusInfoString = "退款——订单状态出错，请联系客服";
			break;
		case 436:
			statusInfoString = "退款——订单未交易成功";
			break;
		case 437:
			statusInfoString = "退款——支付宝添加退款申请失败";
			break;
		case 438:
			statusInfoString = "球队——用户已加入了该活动";
			break;
		case 439:
			statusInfoString = "球队——用户参见的活动已满";
			break;
		case 440:
			statusInfoString = "球队——用户退出活动，但他并未参加过";
			break;
		case 441:
			statusInfoString = "球队——被邀请的用户已加入了该球队";
			break;
		case 442:
			statusInfoString = "球队——只能队长才能解散自己的球队";
			break;
		case 443:
			statusInfoString = "球队——报名活动时间已截止";
			break;
		case 450:
			statusInfoString = "支付金额不正确";
			break;
		case 458:
			statusInfoString = "球队——新建球队队名已存在";
			break;
		case 459:
			statusInfoString = "您的热点不足";
			break;
		case 461:
			statusInfoString = "您的球队热点剩余3点，不足以支付";
			break;
		case 462:
			statusInfoString = "商品库存数量不足";
			break;
		case 500:
			statusInfoString = "服务端错误";
			break;
		case 600:
			statusInfoString = "不能重复添加";
			break;
		// Catches negative numbers, success codes such as 200, and any code not listed above. The
		// method therefore never returns null.
		default:
			statusInfoString = "未定义的错误";
			break;
		}
		return statusInfoString;

	}
}
