/*
 * Sends a profile update on a background thread: user id, name, mobile number and ID number travel
 * as encoded query parameters, and each chosen image is compressed and attached as a "photo" part
 * of a multipart POST. A 200 reply that parses with flag "0" first commits the profile values to
 * the "userInfo" shared preferences, then builds one result bean from the reply's data string and
 * passes it to uploadSingleFileResult and uploadFileResult. Any other reply or exception ends in
 * uploadFileFail. Builder carries the request options and passes the per-call user fields and
 * Context to each new thread.
 */
package com.dallerio.fileUpload;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dallerio.basic.bean.PublicBean;
import com.dallerio.common.Constant;
import com.dallerio.fileUpload.bean.FileResultBean;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 文件上传异步线程
 */
public class FileUploadThreadHead extends Thread {

	/**
	 * 文件上传服务默认地址
	 */
	private static final String DEFAULT_URL = Constant.BASE_INTERFACE_ADDRESS + "/baseFunctionAction.do" +
			"?verbId=updateUserInfo";

	private String uploadUrl;   //文件上传地址
	private Map<String, String> files; //需要上传的文件（文件字段名，文件存放本地路径）
	private FileUploadListener fileUploadListener;  //文件上传监听
	private boolean thumbnail = false;  //是否生成缩略图，默认不生成
	private boolean override = true; //同名文件是否覆盖
	private int connectTimeout = 15 * 1000; //连接超时时间
	private int readTimeout = 20 * 1000;  //读取超时时间
	private String charset = "UTF-8";  //编码格式
	private int thumbnailWidth = -1;  //缩略图宽度
	private int thumbnailHeight = -1; //缩略图高度
	/**
	 * The four user fields are appended to the upload URL in run; name, idno and phone are also
	 * what is saved to preferences on success.
	 */
	private String userid = "";   //上传人ID
	private String phone = "";  //手机号
	private String name = "";   //姓名
	private String idno="";
	/**
	 * Used to compress the images and to open the "userInfo" preferences; it is held for the
	 * lifetime of the thread.
	 */
	private Context context;

	public FileUploadThreadHead(String uploadUrl, Map<String, String> files, FileUploadListener fileUploadListener, boolean thumbnail,
								 boolean override, int connectTimeout, int readTimeout, String charset, int thumbnailWidth,
								 int thumbnailHeight, String userid, String phone, String name, String idno, Context context) {
		this.uploadUrl = uploadUrl;
		this.files = files;
		this.fileUploadListener = fileUploadListener;
		this.thumbnail = thumbnail;
		this.override = override;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.charset = charset;
		this.thumbnailWidth = thumbnailWidth;
		this.thumbnailHeight = thumbnailHeight;
		this.userid = userid;
		this.phone = phone;
		this.name = name;
		this.idno = idno;
		this.context=context;
	}

	@Override
	public void run() {

		if (files != null && files.size() > 0) {

			// Appends to the uploadUrl field itself, so the base URL must already contain '?';
			// with the default it becomes
			// "verbId=updateUserInfo&userId=…&name=…&mobileTel=…&idNo=…", each value passed
			// through Utils.encodeParam.
			this.uploadUrl += ("&userId=" + Utils.encodeParam(userid)) + "&name=" + Utils.encodeParam(name) + "&mobileTel=" + Utils.encodeParam(phone) + "&idNo=" + Utils.encodeParam(idno);
			try {
				uploadUrl = new String(uploadUrl.getBytes("UTF-8"), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			HttpClient httpClient = new DefaultHttpClient();
			// Timeouts are milliseconds, set as the connection and socket timeouts.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connectTimeout);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), readTimeout);
			HttpPost httpPost = new HttpPost(uploadUrl);
			// Charset.forName is outside any try, so charset must name a supported charset or run
			// ends with an exception and no callback.
			MultipartEntity multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset
					.forName(this.charset));
			try {
				for (Map.Entry<String, String> entry : files.entrySet()) {
					String filePathName = entry.getValue();
					// An entry whose path is the string "false" is skipped; for every other entry
					// the File returned by Utils.compressImage is what gets sent.
					if (!"false".equals(filePathName)) {
						File file = Utils.compressImage(context, Utils.getBitMBitmap(filePathName));//压缩图片

						fileIsExists(filePathName);
						FileBody fileBody = new FileBody(file);
						// Every part uses the field name "photo" whatever the map key, so the key
						// only matters for the result lookup below.
						multipartEntity.addPart("photo", fileBody);
					}
				}

				httpPost.setEntity(multipartEntity);
				HttpResponse response = httpClient.execute(httpPost);
				int statusCode = response.getStatusLine().getStatusCode();
				// Only a 200 reply is parsed; other codes reach uploadFileFail with an empty
				// message.
				if (statusCode == 200) {
					String _resultStr = EntityUtils.toString(response.getEntity());

					Log.e("TAG", "上传返回数据==" + _resultStr);

					if (NaNN.isNotNull(_resultStr)) {
						// The reply must parse as PublicBean with flag "0"; another flag sends its
						// err text with status 200.
						PublicBean _fileUploadRe = JsonUtils.fromJson(_resultStr, PublicBean.class);
						if (_fileUploadRe != null) {
							if ("0".equals(_fileUploadRe.getFlag())) {
								// On flag "0", name, idNo, mobileTel (and, when a photo was stored, photoFlag
								// "1" and the photo's address as the login saves it) are committed to the
								// "userInfo" preferences. This happens synchronously on this worker thread,
								// before any listener callback.
								SharedPreferences share = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = share.edit();
								editor.putString("name", name);
								editor.putString("idNo", idno);
								editor.putString("mobileTel", phone);
								if (NaNN.isNotNull(_fileUploadRe.getData())) editor.putString("photoFlag", "1")
										.putString("photo", Constant.AREA_API_SERVER_ROOT + "/login.do?verbId=getUserPhoto&userId=" + userid);
								editor.commit();

								List<FileResultBean> _resultList = new ArrayList<>();
								Map<String, FileResultBean> _resultMap = new HashMap<>(); //文件上传结果

								// The single data string from the server fills the thumbnail URL
								// and file URL; the field name is the key in files.
								FileResultBean _fileResultBean = new FileResultBean();
								_fileResultBean.setThumbnailUlr(_fileUploadRe.getData());
								_fileResultBean.setFileUrl(_fileUploadRe.getData());
								// Only one result is built even if files has several entries; its
								// field name is whichever key the map's iterator yields first.
								_fileResultBean.setFieldName(files.keySet().iterator().next());
								_resultList.add(_fileResultBean);
								// Always true here, so uploadSingleFileResult is called on every
								// success, before uploadFileResult.
								if (_resultList.size() == 1) {  //单个文件上传结果回调
									fileUploadListener.uploadSingleFileResult(_resultList.get(0));
								}

								for (FileResultBean fileResultBean : _resultList) {
									// The key is the local path stored in files for the field name.
									_resultMap.put(files.get(fileResultBean.getFieldName()), fileResultBean);
								}

								// Receives a one-entry map; a null data string still yields that
								// entry, with null URLs.
								fileUploadListener.uploadFileResult(_resultMap); //多个文件上传结果合集
							} else {
								fileUploadListener.uploadFileFail(statusCode, _fileUploadRe.getErr());
							}
						} else {
							fileUploadListener.uploadFileFail(statusCode, "");
						}
					} else {
						fileUploadListener.uploadFileFail(statusCode, "");
					}
				} else {
					fileUploadListener.uploadFileFail(statusCode, "");
				}
			} catch (Exception e) {
				Log.e("TAG", "上传失败==" + e.getMessage());

				// Any exception, including one from image compression or a timeout, reports status
				// -1 with its message.
				fileUploadListener.uploadFileFail(-1, e.getMessage());
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} else {
			Log.e("TAG", "上传图片成功");

			fileUploadListener.uploadFileFail(-1, "上传文件为空");
		}
	}

	/**
	 * 判断指定的文件是否存在
	 */
	public boolean fileIsExists(String strFile)
	{
		// Returns false when the path is missing or File throws, such as on a null path, and true
		// otherwise.
		try
		{
			File f=new File(strFile);
			if(!f.exists())
			{
				return false;
			}
		}
		catch (Exception e)
		{
			return false;
		}

		return true;
	}

	/** 文件上传监听 */
	public interface FileUploadListener {
		/**
		 * 单个文件上传针对整个文件上传失败
		 * 所有文件上传异常请通过该方法回调
		 *
		 * @param statusCode    状态码
		 * @param errorMessage  错误信息
		 */
		void uploadFileFail(int statusCode, String errorMessage);

		/**
		 * 文件上传结果
		 *
		 * @param resultMap
		 * key: 文件字段名（文件保存本地路径）
		 * value:文件上传结果对象
		 */
		void uploadFileResult(Map<String, FileResultBean> resultMap);

		/** 文件上传结果（只在单个文件上传回调） */
		void uploadSingleFileResult(FileResultBean result);
	}

	/** 文件上传Builder */
	public static class Builder {
		/**
		 * Holds the request options only; user id, phone, name, ID number and Context are given
		 * per call, so one Builder can serve several users.
		 */
		private FileUploadListener fileUploadListener;
		private String uploadUrl = DEFAULT_URL;
		private boolean thumbnail = false;
		private boolean override = true;
		private int connectTimeout = 15 * 1000;
		private int readTimeout = 20 * 1000;
		private String charset = "UTF-8";
		private int thumbnailWidth = -1;
		private int thumbnailHeight = -1;


		/**
		 * The listener gets input-check failures synchronously on the calling thread and every
		 * later result on the upload thread.
		 */
		public Builder(FileUploadListener fileUploadListener) {
			this.fileUploadListener = fileUploadListener;
		}

		/** 请求超时时间 */
		public Builder setConnectTimeout(int connectTimeout) {
			this.connectTimeout = connectTimeout;
			return this;
		}

		/** 读取超时时间 */
		public Builder setReadTimeout(int readTimeout) {
			this.readTimeout = readTimeout;
			return this;
		}

		/** 文件上传编码格式 */
		public Builder setCharset(String charset) {
			this.charset = charset;
			return this;
		}

		/** 文件上传地址 */
		public Builder setUploadUrl(String uploadUrl) {
			this.uploadUrl = uploadUrl;
			return this;
		}

		/**
		 * 是否生成缩略图
		 * 默认不生成
		 */
		public Builder setThumbnail(boolean thumbnail) {
			this.thumbnail = thumbnail;
			return this;
		}

		/**
		 * 同名文件是否覆盖
		 * 默认覆盖
		 */
		public Builder setOverride(boolean override) {
			this.override = override;
			return this;
		}

		/**
		 * 缩略图宽度
		 */
		public Builder setThumbnailWidth(int thumbnailWidth) {
			this.thumbnailWidth = thumbnailWidth;
			return this;
		}

		/**
		 * 缩略图高度
		 */
		public Builder setThumbnailHeight(int thumbnailHeight) {
			this.thumbnailHeight = thumbnailHeight;
			return this;
		}

		/**
		 * 单文件上传
		 *
		 * @param filePath  文件本地路径
		 * @param fieldName 文件存放本地路径
		 */
		public void uploadFile(String filePath, String fieldName, String userid, String phone, String name, String idcard, Context context) {
			Log.e("TAG", "成功执行");

			if (NaNN.isNull(filePath)) {
				fileUploadListener.uploadFileFail(-1, "上传文件不能为空");
				return;
			}

			if (NaNN.isNull(fieldName)) {
				fileUploadListener.uploadFileFail(-1, "文件存储路径不能为空");
				return;
			}

			// fieldName keys the result lookup but is not sent as the part name; idcard becomes
			// the thread's idno.
			Map<String, String> _uploadFiles = new HashMap<String, String>();
			_uploadFiles.put(fieldName, filePath);

			new FileUploadThreadHead(uploadUrl, _uploadFiles, fileUploadListener, thumbnail, override, connectTimeout,
					readTimeout, charset, thumbnailWidth, thumbnailHeight, userid, phone, name, idcard, context).start();
		}

		/**
		 * 多文件上传
		 *
		 * @param filesInfo 需要上传的文件集合
		 *                  key:文件字段名
		 *                  value:文件本地路径
		 */
		public void uploadFiles(Map<String, String> filesInfo, String userid, String phone, String name, String idcard, Context context) {
			// A null or empty map fails at once; otherwise the map goes to the thread uncopied,
			// and entries valued "false" are skipped there.
			if (filesInfo == null || filesInfo.size() <= 0) {
				fileUploadListener.uploadFileFail(-1, "上传文件不能为空");
				return;
			}

			new FileUploadThreadHead(uploadUrl, filesInfo, fileUploadListener, thumbnail, override, connectTimeout,
					readTimeout, charset, thumbnailWidth, thumbnailHeight, userid, phone, name, idcard, context).start();
		}
	}


}
