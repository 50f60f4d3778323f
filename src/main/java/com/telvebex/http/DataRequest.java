/*
 * Runs each server call the app makes as a background task that reports back through an Android
 * Handler. Every public method builds its POST form parameters on the calling thread and then
 * queues a Runnable on ThreadPool. The Runnable posts to Constant.SERVER_URL plus a fixed path
 * through HttpUtility. It then either maps the reply onto a bean with Gson or pulls out only its
 * "msg" text with org.json, and sends one Message to the given handler. On success msg.what is the
 * caller's resultCode and msg.obj is the parsed result; on a SageException msg.what is
 * REQUEST_ERROR and msg.obj is the exception's error. Callers branch on msg.what in handleMessage,
 * which runs on the handler's own thread rather than on the pool thread.
 */
package com.telvebex.http;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telvebex.app.Constant;
import com.telvebex.app.UserManager;
import com.telvebex.bean.AdviceResult;
import com.telvebex.bean.BookInfo2;
import com.telvebex.bean.BookInfoResult;
import com.telvebex.bean.BookResult;
import com.telvebex.bean.CamerComResult;
import com.telvebex.bean.CamerDetailResult;
import com.telvebex.bean.CameramanResult;
import com.telvebex.bean.CommentResult;
import com.telvebex.bean.LoginInfo;
import com.telvebex.bean.MainInfo;
import com.telvebex.bean.MyInfoResult;
import com.telvebex.bean.MyPhotoResult;
import com.telvebex.bean.MyReviewResult;
import com.telvebex.bean.PicResult;
import com.telvebex.bean.ToOrderResult;
import com.telvebex.util.LogUtil;
import com.telvebex.util.SageException;
import com.telvebex.util.ThreadPool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state: each call gets its own parameter map, Message and Gson, so calls may
 * overlap, and their replies reach their handlers in whatever order the queued tasks finish.
 */
public class DataRequest {
	/**
	 * Placed in msg.what whenever HttpUtility throws SageException. getPhotoes, order and
	 * getMainData also use it when the reply cannot be parsed.
	 */
	public static final int REQUEST_ERROR = -1;
	/**
	 * Only ToLogin sends this code, when Gson cannot parse the login reply, with obj set to the
	 * same 服务器异常 text other methods use for that case.
	 */
	public static final int JSON_ERROR = 1;
	private static final String TAG = "DataRequest";
	/**
	 * Created eagerly when the class is loaded; getInstance always returns this one object.
	 */
	private static DataRequest dataRequest = new DataRequest();

	public static DataRequest getInstance() {
		return dataRequest;
	}

	// 获得作品图片
	public void getPhotoes(String sysId, final int resultCode,
			final Handler handler) {
		// Filled here on the caller's thread and only read later inside the task, so the request
		// carries the values current at call time, not at run time.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("sysId", sysId);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				// Built inside run(), so Constant.SERVER_URL is read when the task executes rather
				// than when the method is called.
				String url = Constant.SERVER_URL + "/getsysPhoto.api";
				LogUtil.e(TAG, "url=" + url);
				// Message.obtain hands out a pooled message whose what starts at 0 and obj at
				// null; those are the values the handler receives if no branch below assigns them.
				Message msg = Message.obtain();
				try {
					// Blocks this pool thread until the POST returns; failures HttpUtility reports
					// arrive as SageException instead of as a returned string.
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					// A fresh Gson per reply maps the JSON fields onto PicResult by field name.
					Gson gson = new Gson();
					PicResult picInfo = gson.fromJson(jsonData, PicResult.class);
					// resultCode is set only after fromJson has returned, so a parse failure never
					// reaches this line and never reports success.
					msg.what = resultCode;
					msg.obj = picInfo;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					// Unlike most methods in this class, this catch rewrites what and obj, so the
					// handler gets REQUEST_ERROR with readable text instead of an empty message.
					e.printStackTrace(); // 解析错误
					msg.what = REQUEST_ERROR;
					msg.obj = "服务器异常";
				}
				// Reached after the try and after either catch, so the handler gets a reply even
				// when the request or parsing fails in those ways.
				handler.sendMessage(msg);
			}
		};
		// Returns at once; the outcome arrives later as a message on the handler.
		ThreadPool.getInstance().addTask(runnable);
	}

	// 完善资料
	public void uploadPerInfo(String username, String sex, String age,
			String tel, String email, String address, String hobby,
			String familynum, final int resultCode, final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// The user id comes from UserManager, not from an argument, so the user must already be
		// stored there. The key is spelled "cjbid" here, while order and several other calls send
		// "cjbId"; the two spellings are distinct keys.
		map.put("cjbid", UserManager.INSTANCE.getCjbId());
		// Appending "" turns a null argument into the text "null", so a null field is sent rather
		// than left out. For example, age == null sends age=null.
		map.put("username", username + "");
		map.put("sex", sex + "");
		map.put("age", age + "");
		map.put("tel", tel + "");
		map.put("email", email + "");
		map.put("address", address + "");
		map.put("hobby", hobby + "");
		map.put("familynum", familynum + "");
		// Logs every profile field, tel and email included, at error level before the task is
		// queued.
		LogUtil.e(TAG, "username=" + username + " sex=" + sex + " age=" + age
				+ " tel=" + tel + " email=" + email + " address=" + address
				+ " hobby=" + hobby + " familynum=" + familynum);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String url = Constant.SERVER_URL + "/improve.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					// Parsed into the same MyInfoResult type that getPersonInfo returns, so the
					// handler can read save and load replies the same way.
					MyInfoResult infoResult = gson.fromJson(jsonData,
							MyInfoResult.class);
					msg.what = resultCode;
					msg.obj = infoResult;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					// This catch only prints. The message still goes out with what 0 and obj null,
					// carrying neither resultCode nor REQUEST_ERROR.
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};
		ThreadPool.getInstance().addTask(runnable);
	}

	// 获得个人资料
	public void getPersonInfo(final int resultCode, final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// Reads the same stored user id as uploadPerInfo, under the same lower-case key.
		map.put("cjbid", UserManager.INSTANCE.getCjbId());

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String url = Constant.SERVER_URL + "/getuserinfo.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					MyInfoResult infoResult = gson.fromJson(jsonData,
							MyInfoResult.class);
					msg.what = resultCode;
					msg.obj = infoResult;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					// As in uploadPerInfo, a parse failure leaves the handler with what 0 and obj
					// null.
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};
		ThreadPool.getInstance().addTask(runnable);
	}

	// 立即预定
	public void order(String bookTime, String reasonId, String personNumId,
			String themeId, String themeType, String layout1Id, String layout2Id,
			String layout3Id, String worryId, String styleId, String isDoor,
			String tel, String photoGrapherId, String yingLouId,
			String taoCanId, final int resultCode, final Handler handler) {

		// Full booking form. Compared with toOrder, it adds themeType and taoCanId, has no
		// planCostId, and takes the user id from UserManager instead of an argument.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("cjbId", UserManager.INSTANCE.getCjbId());
		map.put("bookTime", bookTime);
		map.put("reasonId", reasonId);
		map.put("personNumId", personNumId);
		map.put("themeId", themeId);
		map.put("themeType", themeType);
		map.put("layout1Id", layout1Id);
		map.put("layout2Id", layout2Id);
		map.put("layout3Id", layout3Id);
		map.put("worryId", worryId);
		map.put("styleId", styleId);
		map.put("isDoor", isDoor);
		map.put("tel", tel);
		map.put("photoGrapherId", photoGrapherId);
		map.put("yingLouId", yingLouId);
		map.put("taoCanId", taoCanId);

		LogUtil.e(TAG, "cjbId= " + UserManager.INSTANCE.getCjbId()
				+ " bookTime=" + bookTime + " reasonId=" + reasonId
				+ " personNumId=" + personNumId + " themeId=" + themeId
				+ " themeType=" + themeType + " layout1Id=" + layout1Id
				+ " layout2Id=" + layout2Id + " layout3Id=" + layout3Id
				+ " worryId=" + worryId + " styleId=" + styleId + " isDoor="
				+ isDoor + " tel=" + tel + " photoGrapherId=" + photoGrapherId
				+ " yingLouId=" + yingLouId + " taoCanId=" + taoCanId);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				// Top-level /submitbook.api, a different path from the /book/submitbook.api that
				// toOrder posts to.
				String url = Constant.SERVER_URL + "/submitbook.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					// The reply is read as a raw JSONObject because only its "msg" text is passed
					// on. optString yields "" when msg is absent instead of throwing, so the
					// handler may get an empty string under resultCode.
					JSONObject object = new JSONObject(jsonData);
					String message = object.optString("msg");

					msg.what = resultCode;
					msg.obj = message;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = "服务器异常";
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};
		ThreadPool.getInstance().addTask(runnable);

	}

	// 立即预定中获取订单信息
	public void getBookInfo2(String yingLouId, String date, String time,
			String personNum, String layout, String reason,
			final int resultCode, final Handler handler) {

		// Sends the same keys as getBookInfo3 plus layout; both post to /getbookinfo2.api and
		// parse into BookInfo2.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("yingLouId", yingLouId);
		map.put("date", date);
		map.put("time", time);
		map.put("personNum", personNum);
		map.put("layout", layout);
		map.put("reason", reason);
		LogUtil.e(TAG, "yingLouId=" + yingLouId + " date=" + date + " time="
				+ time + " personNum=" + personNum + " layout=" + layout
				+ " reason=" + reason);
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String url = Constant.SERVER_URL + "/getbookinfo2.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					BookInfo2 info = gson.fromJson(jsonData, BookInfo2.class);
					msg.what = resultCode;
					msg.obj = info;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};
		ThreadPool.getInstance().addTask(runnable);

	}

	// 立即预定中获取订单信息（不带版面参数）
	public void getBookInfo3(String yingLouId, String date, String time,
			String personNum, String reason,
			final int resultCode, final Handler handler) {

		// Leaves the layout key out of the form entirely rather than sending it empty. The log
		// line below still prints "layout=" with nothing after it.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("yingLouId", yingLouId);
		map.put("date", date);
		map.put("time", time);
		map.put("personNum", personNum);
		map.put("reason", reason);
		LogUtil.e(TAG, "yingLouId=" + yingLouId + " date=" + date + " time="
				+ time + " personNum=" + personNum + " layout=" + " reason="
				+ reason);
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				// Same path and result type as getBookInfo2, so one handler can serve both
				// variants.
				String url = Constant.SERVER_URL + "/getbookinfo2.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					BookInfo2 info = gson.fromJson(jsonData, BookInfo2.class);
					msg.what = resultCode;
					msg.obj = info;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);

			}
		};
		ThreadPool.getInstance().addTask(runnable);
	}

	// 取消评论
	public void toCancelComment(final int resultCode, final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// Both values are read from UserManager when this method is called, so the review book id
		// must be stored beforehand. The task sends this snapshot even if UserManager changes
		// before it runs.
		map.put("cjbId", UserManager.INSTANCE.getCjbId());
		map.put("bookId", UserManager.INSTANCE.getReviewBookId());

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String url = Constant.SERVER_URL + "/book/cancelreview.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					JSONObject object = new JSONObject(jsonData);
					// The handler receives only the server's msg text, possibly "", under
					// resultCode.
					String message = object.optString("msg");
					msg.what = resultCode;
					msg.obj = message;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);

			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	// 提交评论
	public void toComment(final String bookId, final String content,
			final String score, final int resultCode, final Handler handler) {
		// bookId, content and score are passed through as given, with no "" appending, so a null
		// argument puts a null value in the map.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("cjbId", UserManager.INSTANCE.getCjbId());
		map.put("bookId", bookId);
		map.put("content", content);
		map.put("score", score);
		// Logs under the literal tag "TAG" rather than the TAG constant, so these lines show up
		// under a different tag from the rest of the class.
		LogUtil.i("TAG", "评论内容--------参数------->>bookId=" + bookId + ",content="
				+ content + ",score=" + score);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String url = Constant.SERVER_URL + "/book/review.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					JSONObject object = new JSONObject(jsonData);
					// The raw reply is logged before msg is extracted, which lets the two be
					// compared when the handler shows unexpected text.
					LogUtil.i("TAG", "评论内容--------------->>" + jsonData);
					String message = object.optString("msg");
					LogUtil.i("TAG", "评论内容msg--------------->>" + message);
					msg.what = resultCode;
					msg.obj = message;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);

			}

		};

		ThreadPool.getInstance().addTask(runnable);

	}

	// 获得自己的评论
	public void getMyComment(final int resultCode, final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// Uses the stored user id; getMyReview sends an id passed in by its caller instead.
		map.put("cjbId", UserManager.INSTANCE.getCjbId());

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				// Same endpoint as getMyReview, but this parses into CommentResult while
				// getMyReview parses into MyReviewResult.
				String url = Constant.SERVER_URL + "/book/getMyReview.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					CommentResult commentResult = gson.fromJson(jsonData,
							CommentResult.class);
					msg.what = resultCode;
					msg.obj = commentResult;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);

			}
		};
		ThreadPool.getInstance().addTask(runnable);

	}

	// 获得摄影师评论
	public void getCamerComment(String photographerId, final int resultCode,
			final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// Only the photographer id is sent; no user id is attached.
		map.put("photographerId", photographerId);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				// Same endpoint and CamerComResult type as getCameramanReview; the only difference
				// is that this one logs the URL.
				String url = Constant.SERVER_URL + "/book/getPhotographerReview.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					CamerComResult camerComResult = gson.fromJson(jsonData,
							CamerComResult.class);
					msg.what = resultCode;
					msg.obj = camerComResult;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};
		ThreadPool.getInstance().addTask(runnable);

	}

	// 删除预约
	public void deleteBook(String bookId, final int resultCode,
			final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// The booking is identified by bookId alone; no user id goes with it.
		map.put("bookId", bookId);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String url = Constant.SERVER_URL + "/book/delBook.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);
					// Only the reply's msg text is forwarded, as in the other delete and cancel
					// calls.
					JSONObject object = new JSONObject(jsonData);
					String message = object.optString("msg");
					msg.what = resultCode;
					msg.obj = message;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};
		ThreadPool.getInstance().addTask(runnable);

	}

	// 退订预约
	public void cancelBook(String bookId, final int resultCode,
			final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// Same form and reply handling as deleteBook; only the path differs.
		map.put("bookId", bookId);
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String url = Constant.SERVER_URL + "/book/cancelBook.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);
					JSONObject object = new JSONObject(jsonData);
					String message = object.optString("msg");
					msg.what = resultCode;
					msg.obj = message;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};
		ThreadPool.getInstance().addTask(runnable);

	}

	// 获得我的预约
	public void getBookList(String cjbId, final int resultCode,
			final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// The user id is an argument here, so callers choose whose bookings to fetch rather than
		// relying on UserManager.
		map.put("cjbId", cjbId);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				String url = Constant.SERVER_URL + "/book/getbooklist.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					BookResult bookResult = gson.fromJson(jsonData,
							BookResult.class);
					msg.what = resultCode;
					msg.obj = bookResult;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};
		ThreadPool.getInstance().addTask(runnable);

	}

	// 提交预定
	public void toOrder(String yingLouId, String cjbId, String bookTime,
			String personNumId, String reasonId, String layout1Id,
			String layout2Id, String layout3Id, String styleId, String worryId,
			String planCostId, String themeId, String photoGrapherId,
			String isDoor, String tel, final int resultCode,
			final Handler handler) {
		// Every value is put in as given, with no null-to-"null" conversion, unlike uploadPerInfo.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("yingLouId", yingLouId);
		map.put("photoGrapherId", photoGrapherId);
		map.put("cjbId", cjbId);
		map.put("bookTime", bookTime);
		map.put("reasonId", reasonId);
		map.put("personNumId", personNumId);
		map.put("themeId", themeId);
		map.put("layout1Id", layout1Id);
		map.put("layout2Id", layout2Id);
		map.put("layout3Id", layout3Id);
		map.put("worryId", worryId);
		map.put("styleId", styleId);
		map.put("planCostId", planCostId);
		map.put("isDoor", isDoor);
		map.put("tel", tel);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// The /book/ path, as opposed to the top-level /submitbook.api used by order.
				String url = Constant.SERVER_URL + "/book/submitbook.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					// Forwards only the msg text, so the handler cannot see any other fields the
					// reply may carry.
					JSONObject obj = new JSONObject(jsonData);
					String message = obj.optString("msg");
					msg.what = resultCode;
					msg.obj = message;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	// 获取预约信息
	public void getOrderInfo(String yingLouId, final int resultCode,
			final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("yingLouId", yingLouId);
		LogUtil.e(TAG, "yinglouId==" + yingLouId);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// Top-level /getbookinfo.api parsed as ToOrderResult. getBookInfo instead posts to
				// /book/getbookinfo.api and parses as BookInfoResult; both send only yingLouId.
				String url = Constant.SERVER_URL + "/getbookinfo.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					ToOrderResult orderResult = gson.fromJson(jsonData,
							ToOrderResult.class);
					msg.what = resultCode;
					msg.obj = orderResult;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};
		ThreadPool.getInstance().addTask(runnable);

	}

	// 获取影楼作品列表
	public void getProductionPhoto(String yinglouId, final int resultCode,
			final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// The argument is spelled yinglouId, but the key sent is "yingLouId", matching the other
		// calls about the same record.
		map.put("yingLouId", yinglouId);
		LogUtil.e(TAG, "yinglouId==" + yinglouId);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {

				String url = Constant.SERVER_URL + "/yinglou/getzuopin.api";
				LogUtil.e(TAG, "url=" + url);
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					// Parses into PicResult, the same type getPhotoes returns for
					// /getsysPhoto.api, so one adapter can show either list.
					PicResult picInfo = gson.fromJson(jsonData, PicResult.class);
					msg.what = resultCode;
					msg.obj = picInfo;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};
		ThreadPool.getInstance().addTask(runnable);
	}

	// 获取预定信息
	public void getBookInfo(String yinglouId, final int resultCode,
			final Handler handler) {

		final Map<String, String> map = new HashMap<String, String>();
		map.put("yingLouId", yinglouId);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// No URL is logged on this path, unlike getOrderInfo.
				String url = Constant.SERVER_URL + "/book/getbookinfo.api";
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					BookInfoResult bookInfo = gson.fromJson(jsonData,
							BookInfoResult.class);
					msg.what = resultCode;
					msg.obj = bookInfo;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};
		ThreadPool.getInstance().addTask(runnable);
	}

	// 摄影师详细信息
	public void getCameramansDetail(String photographerId,
			final int resultCode, final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// Same photographerId key as the review calls.
		map.put("photographerId", photographerId);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String url = Constant.SERVER_URL + "/yinglou/getphotographerintro.api";
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					// The reply becomes CamerDetailResult; a SageException still reports
					// REQUEST_ERROR with the exception's error.
					CamerDetailResult cameramans = gson.fromJson(jsonData,
							CamerDetailResult.class);
					msg.what = resultCode;
					msg.obj = cameramans;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);

			}
		};
		ThreadPool.getInstance().addTask(runnable);

	}

	// 获得摄影师列表
	public void getCameramans(String yingLouId, final int resultCode,
			final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// Lists photographers for one shop, keyed by yingLouId.
		map.put("yingLouId", yingLouId);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String url = Constant.SERVER_URL + "/yinglou/getphotographer.api";
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);
					Gson gson = new Gson();
					CameramanResult cameramans = gson.fromJson(jsonData,
							CameramanResult.class);
					msg.what = resultCode;
					msg.obj = cameramans;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}

		};
		ThreadPool.getInstance().addTask(runnable);
	}

	// 登录
	public void ToLogin(String cjbId, String checkCode, final int resultCode,
			final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// The id and check code are sent as typed; the reply becomes LoginInfo.
		map.put("cjbId", cjbId);
		map.put("checkCode", checkCode);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String url = Constant.SERVER_URL + "/cjb/jiHuo.api";
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);
					Gson gson = new Gson();
					LoginInfo loginInfo = gson.fromJson(jsonData,
							LoginInfo.class);
					msg.what = resultCode;
					msg.obj = loginInfo;

				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					// The only place JSON_ERROR is used. A login reply Gson rejects comes back as
					// JSON_ERROR, while transport failures still come back as REQUEST_ERROR.
					msg.what = JSON_ERROR;
					msg.obj = "服务器异常";
				}
				handler.sendMessage(msg);

			}
		};

		ThreadPool.getInstance().addTask(runnable);

	}

	// 获取主页数据
	public void getMainData(String city, String positionX, String positionY,
			final int resultCode, final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// The city argument is sent under the key "area".
		map.put("area", city);
		// The coordinates are crossed over: the positionX key carries the positionY argument and
		// positionY carries positionX. For example, getMainData(c, "116.3", "39.9") sends
		// positionX=39.9 and positionY=116.3, while the log below prints the arguments in their
		// original order.
		map.put("positionX", positionY);
		map.put("positionY", positionX);

		LogUtil.e(TAG, "city=" + city + " positionX=" + positionX
				+ " poxitionY=" + positionY);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String url = Constant.SERVER_URL + "/list.api";
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);

					Gson gson = new Gson();
					MainInfo msgResult = gson.fromJson(jsonData,
							MainInfo.class);
					msg.what = resultCode;
					msg.obj = msgResult;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
					// Like getPhotoes, a parse failure here becomes REQUEST_ERROR with the 服务器异常
					// text rather than an empty message.
					msg.what = REQUEST_ERROR;
					msg.obj = "服务器异常";
				}
				handler.sendMessage(msg);
			}
		};
		ThreadPool.getInstance().addTask(runnable);

	}

	public void submitAdvice(String content, String cjbId, final int resultCode,
			final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// Sends the text and the given user id; the reply is parsed into AdviceResult.
		map.put("content", content);
		map.put("cjbId", cjbId);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String url = Constant.SERVER_URL + "/advice/submitadvice.api";
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);
					Gson gson = new Gson();
					AdviceResult msgResult = gson.fromJson(jsonData,
							AdviceResult.class);
					msg.what = resultCode;
					msg.obj = msgResult;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	public void getMyReview(String cjbId, final int resultCode,
			final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// Posts to /book/getMyReview.api like getMyComment, but with a caller-supplied id and
		// MyReviewResult as the type.
		map.put("cjbId", cjbId);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String url = Constant.SERVER_URL + "/book/getMyReview.api";
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);
					Gson gson = new Gson();
					MyReviewResult msgResult = gson.fromJson(jsonData,
							MyReviewResult.class);
					msg.what = resultCode;
					msg.obj = msgResult;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};

		ThreadPool.getInstance().addTask(runnable);
	}

	public void getCameramanReview(String photographerId,
			final int resultCode, final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// Same request and result type as getCamerComment, without URL logging.
		map.put("photographerId", photographerId);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String url = Constant.SERVER_URL + "/book/getPhotographerReview.api";
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);
					Gson gson = new Gson();
					CamerComResult msgResult = gson.fromJson(jsonData,
							CamerComResult.class);
					msg.what = resultCode;
					msg.obj = msgResult;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}
		};
		ThreadPool.getInstance().addTask(runnable);

	}

	// 获得我的照片
	public void getMyPhoto(String cjbId, final int resultCode,
			final Handler handler) {
		final Map<String, String> map = new HashMap<String, String>();
		// Lower-case "cjbid", as in getPersonInfo and uploadPerInfo, even though the argument is
		// named cjbId.
		map.put("cjbid", cjbId);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				String url = Constant.SERVER_URL + "/getphoto.api";
				Message msg = Message.obtain();
				try {
					String jsonData = HttpUtility.getInstance()
							.executeNormalTask(HttpMethod.Post, url, map);
					Gson gson = new Gson();
					// A parse failure leaves what at 0 and obj null, as in most methods here.
					MyPhotoResult msgResult = gson.fromJson(jsonData,
							MyPhotoResult.class);
					msg.what = resultCode;
					msg.obj = msgResult;
				} catch (SageException e) {
					e.printStackTrace();
					msg.what = REQUEST_ERROR;
					msg.obj = e.getError();
				} catch (JsonSyntaxException e) {
					e.printStackTrace(); // 解析错误
				}
				handler.sendMessage(msg);
			}

		};
		ThreadPool.getInstance().addTask(runnable);

	}

}
