/*
 * Builds request objects for account, class-management, student, notice and statistics calls and
 * sends each through the shared NetworkClient singleton as a GET or POST. Each method pairs its
 * request with an anonymous subclass of the matching response type. That subclass's onResponse
 * reads the inherited status string code and turns the values it knows into either a
 * HandlerToastUI message or a DebugLog line. The only state the methods share is mParentContext,
 * which goes into every request constructor and every toast. Every request carries literal
 * arguments. Status "1" is the success branch throughout, and any code a handler does not list
 * produces no feedback at all.
 */
package com.cloud.school.bus.teacherhelper.modules.home;

import android.content.Context;

import com.android.support.jhf.debug.DebugLog;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.base.utils.PictureUtil;
import com.cloud.school.bus.teacherhelper.protocol.accountrelevant.ModifyLoginPasswordRequest;
import com.cloud.school.bus.teacherhelper.protocol.accountrelevant.ModifyLoginPasswordResponse;
import com.cloud.school.bus.teacherhelper.protocol.accountrelevant.ResetParentsPasswordRequest;
import com.cloud.school.bus.teacherhelper.protocol.accountrelevant.ResetParentsPasswordResponse;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.AddStudentRequest;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.AddStudentResponse;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.InClassRequest;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.InClassResponse;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.SearchStudentRequest;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.SearchStudentResponse;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.ModifyAvatarRequest;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.ModifyAvatarResponse;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.ModifyStudentInfoRequest;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.ModifyStudentInfoResponse;
import com.cloud.school.bus.teacherhelper.protocol.notice.GetNoticeListRequest;
import com.cloud.school.bus.teacherhelper.protocol.notice.GetNoticeListResponse;
import com.cloud.school.bus.teacherhelper.protocol.notice.SendNoticeRequest;
import com.cloud.school.bus.teacherhelper.protocol.notice.SendNoticeResponse;
import com.cloud.school.bus.teacherhelper.protocol.statistics.GetUploadingCountRequest;
import com.cloud.school.bus.teacherhelper.protocol.statistics.GetUploadingCountResponse;

public class TestProtocol {

	/**
	 * This context is passed to each request constructor and captured by each anonymous handler
	 * for its toasts.
	 */
	private Context mParentContext;


	private void getUploadingCount() {
		// The response fields code, mp4zongshu and piczongshu are inherited by the anonymous
		// subclass, so they are read only inside onResponse once the reply arrives.
		NetworkClient.getNetworkClient().GetRequest(new GetUploadingCountRequest(mParentContext),
				new GetUploadingCountResponse() {
			@Override
			public void onResponse(ResponseHandlerInterface rhi) {
				// Putting the literal first means a null code simply fails the test instead of
				// throwing.
				if ("1".equals(code)) {
					DebugLog.logI("mp4zongshu : " + mp4zongshu);
					DebugLog.logI("piczongshu : " + piczongshu);
				}
			}
		});
	}

	private void resetParentsPassword() {
		// This sends a POST with a single identifier string, and codes 1, -2 and -3 each map to
		// their own toast.
		NetworkClient.getNetworkClient().PostRequest(new ResetParentsPasswordRequest(
				mParentContext, "49474"), new ResetParentsPasswordResponse() {
			@Override
			public void onResponse(ResponseHandlerInterface rhi) {
				if ("1".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "重置家长登陆密码成功");
				} else if ("-2".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "参数不能为空");
				} else if ("-3".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "该家长不存在");
				}
			}
		});
	}

	private void modifyLoginPassword() {
		// The two password strings are passed by position, so swapping them changes which one the
		// server checks. Codes -31 and -32 report the character check for each password
		// separately.
		NetworkClient.getNetworkClient().PostRequest(new ModifyLoginPasswordRequest(
				mParentContext, "222222", "111111"), new ModifyLoginPasswordResponse() {
			@Override
			public void onResponse(ResponseHandlerInterface rhi) {
				if ("1".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "修改密码成功");
				} else if ("-2".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "输入不能为空");
				} else if ("-4".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "新旧密码相同");
				} else if ("-31".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "老密码不能含特殊符号");
				} else if ("-32".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "新密码不能含特殊符号");
				} else if ("-1012".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "密码不正确");
				}
			}
		});
	}

	private void sendNotice() {
		// The request constructor takes nine positional arguments, and the last four are empty
		// strings here. Only success gives feedback, so a failed send is silent.
		NetworkClient.getNetworkClient().PostRequest(new SendNoticeRequest(
				mParentContext, "title", "content", "49445", "0", "", "", "", ""),
				new SendNoticeResponse() {
			@Override
			public void onResponse(ResponseHandlerInterface rhi) {
				if (("1").equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "发送成功");
				}
			}
		});
	}

	private void getNoticeList() {
		// On success the whole noticeList is logged through toString, and code -2 is the branch
		// for an empty result.
		NetworkClient.getNetworkClient().GetRequest(
				new GetNoticeListRequest(mParentContext, "0", "0"),
				new GetNoticeListResponse() {
			@Override
			public void onResponse(ResponseHandlerInterface rhi) {
				if (("1").equals(code)) {
					DebugLog.logI(noticeList.toString());
				} else if (("-2").equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "无内容");
				}
			}
		});
	}


	private void addStudent() {
		// The six constructor arguments are positional, and the last is an empty string. The
		// handler checks -3 and -4 before -2, but they are exclusive equals tests, so the order
		// does not change the outcome.
		NetworkClient.getNetworkClient().PostRequest(new AddStudentRequest(
				mParentContext, "父子", "s加s红", "13900000000", "1", "2010-01-01", ""),
				new AddStudentResponse() {
			@Override
			public void onResponse(ResponseHandlerInterface rhi) {
				if (("1").equals(code)) {
					// The created student is only logged, and no toast is shown on success.
					DebugLog.logI(student.toString());
				} else if (("-3").equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "该学生已存在机构中");
				} else if (("-4").equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "不是老师操纵");
				} else if (("-2").equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "性别或生日姓名不能为空");
				}
			}
		});

	}

	private void inClass() {
		NetworkClient.getNetworkClient().GetRequest(new InClassRequest(
				mParentContext, "49431", "49375", "0"), new InClassResponse() {
			@Override
			public void onResponse(ResponseHandlerInterface rhi) {
				if (("1").equals(code)) {
					if (("1").equals("0")) {
						HandlerToastUI.getHandlerToastUI(mParentContext, "离班成功");
					} else if (("0").equals("0")) {
						HandlerToastUI.getHandlerToastUI(mParentContext, "调班成功");
					}
				} else if (("-3").equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "studentid 为空");
				} else if (("-5").equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "studentuid 为空");
				} else if (("-2").equals(code)) {
					if (("1").equals("0")) {
						HandlerToastUI.getHandlerToastUI(mParentContext, "该学生不在本班级");
					} else if (("0").equals("0")) {
						HandlerToastUI.getHandlerToastUI(mParentContext, "该学生已在本班级");
					}
				}
			}
		});
	}

	private void searchStudent() {
		// The search sends a name and a phone number. Code -3 reports empty input and -2 reports a
		// bad phone format.
		NetworkClient.getNetworkClient().GetRequest(new SearchStudentRequest(
				mParentContext, "张三", "13900000000"), new SearchStudentResponse() {

					@Override
					public void onResponse(ResponseHandlerInterface rhi) {
						if (("1").equals(code)) {
							// The matching students are logged as a whole list through toString.
							DebugLog.logI(studentList.toString());
						} else if (("-3").equals(code)) {
							HandlerToastUI.getHandlerToastUI(mParentContext, "输入不能为空");
						} else if (("-2").equals(code)) {
							HandlerToastUI.getHandlerToastUI(mParentContext, "手机号格式不正确");
						}
					}
				});
	}

	private void modifyStudentInfo() {
		// Seven positional arguments are sent. Code -1015 is the branch for a student who is not
		// in the class.
		NetworkClient.getNetworkClient().PostRequest(new ModifyStudentInfoRequest(
				mParentContext, "李四", "1", "2012-01-01", "49431", "49375",
				"enname"), new ModifyStudentInfoResponse() {
			@Override
			public void onResponse(ResponseHandlerInterface rhi) {
				if (("1").equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "修改学生信息成功");
				} else if (("-3").equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "studentid为空");
				} else if (("-1015").equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "班级中没有改学生");
				} else if (("-2").equals(code)) {
					HandlerToastUI.getHandlerToastUI(mParentContext, "性别或生日为空");
				}
			}
		});
	}

	private void modifyAvatar(String picPathString) {
		// The picture at the given path is turned into a string by PictureUtil using the argument
		// 512. A null result skips the network call completely, so the user gets no toast either.
		String picBase64String = PictureUtil.getPicString(picPathString, 512);
		if (picBase64String != null) {
			// The file extension is the text after the last dot, so "/sd/a.jpg" gives "jpg". With
			// no dot, lastIndexOf returns -1, the start index becomes 0, and the whole path is
			// sent.
			String fext = picPathString.substring(picPathString.lastIndexOf(".") + 1);
			NetworkClient.getNetworkClient().PostRequest(new ModifyAvatarRequest(
					mParentContext, picBase64String, fext, "", "49431"),
					new ModifyAvatarResponse() {
				@Override
				public void onResponse(ResponseHandlerInterface rhi) {
					// Success both shows a toast and logs the returned avatarUrl.
					if (("1").equals(code)) {
						HandlerToastUI.getHandlerToastUI(mParentContext, "修改学生头像成功");
						DebugLog.logI("avatarUrl : " + avatarUrl);
					} else if (("-36").equals(code)) {
						HandlerToastUI.getHandlerToastUI(mParentContext, "学生id为空");
					} else if (("-40").equals(code)) {
						HandlerToastUI.getHandlerToastUI(mParentContext, "文件流为空");
					} else if (("-42").equals(code)) {
						HandlerToastUI.getHandlerToastUI(mParentContext, "文件已存在");
					}
					HandlerPostUI.getHandlerPostUI(new Runnable() {
						@Override
						public void run() {
						}
					});
				}
			});
		}
	}
}
