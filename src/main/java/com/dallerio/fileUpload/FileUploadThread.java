/*
 * Uploads one or more local files as a multipart POST on a background thread and reports through a
 * listener. Builder holds the request options, checks the caller's input and starts a new thread
 * per call; run appends the options to the URL, adds one file part per map entry typed by its
 * extension, and parses a 200 reply as JSON. On flag "0" the listener gets the results keyed by
 * local path; every other outcome, any exception included, ends in uploadFileFail. Callbacks from
 * run happen on the worker thread.
 */
package com.dallerio.fileUpload;

import android.util.Log;
import android.webkit.MimeTypeMap;

import com.dallerio.common.Constant;
import com.dallerio.fileUpload.bean.FileResultBean;
import com.dallerio.fileUpload.bean.FileUploadRe;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

/**
 * 文件上传异步线程
 */
public class FileUploadThread extends Thread {

	/**
	 * 文件上传服务默认地址
	 */
	private static final String DEFAULT_URL = Constant.BASE_INTERFACE_ADDRESS + "/baseFunctionAction.do?verbId=uploadFiles";

	/**
	 * Must already carry a query string, since run only appends "&name=value" pairs; DEFAULT_URL
	 * does.
	 */
	private String uploadUrl;   //文件上传地址
	/**
	 * Field name to local path; the same map turns the server's field names back into paths for
	 * the result map.
	 */
	private Map<String, String> files; //需要上传的文件（文件字段名，文件存放本地路径）
	private FileUploadListener fileUploadListener;  //文件上传监听
	private boolean thumbnail = false;  //是否生成缩略图，默认不生成
	private boolean override = true; //同名文件是否覆盖
	/**
	 * Both timeouts are milliseconds, used as the client's connection and socket timeouts.
	 */
	private int connectTimeout = 15 * 1000; //连接超时时间
	private int readTimeout = 20 * 1000;  //读取超时时间
	/**
	 * Must name a supported charset: run calls Charset.forName on it before its try, so a bad name
	 * ends the thread with no callback.
	 */
	private String charset = "UTF-8";  //编码格式
	/**
	 * A size of zero or less, like this -1 default, is left out of the URL.
	 */
	private int thumbnailWidth = -1;  //缩略图宽度
	private int thumbnailHeight = -1; //缩略图高度

	public FileUploadThread(String uploadUrl, Map<String, String> files, FileUploadListener fileUploadListener, boolean thumbnail,
			boolean override, int connectTimeout, int readTimeout, String charset, int thumbnailWidth, int thumbnailHeight) {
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

	}

	@Override
	public void run() {
		if (files != null && files.size() > 0) {
			StringBuilder httpUrl = new StringBuilder(uploadUrl);
			// With the defaults the URL ends "verbId=uploadFiles&thumbnail=false&override=true"; a
			// width of 200 adds "&thumbnailWidth=200".
			httpUrl.append("&thumbnail=").append(this.thumbnail);
			httpUrl.append("&override=").append(this.override);
			if(this.thumbnailWidth > 0){
				httpUrl.append("&thumbnailWidth=").append(this.thumbnailWidth);
			}
			if(this.thumbnailHeight > 0){
				httpUrl.append("&thumbnailHeight=").append(this.thumbnailHeight);
			}

			HttpPost httpPost = new HttpPost(httpUrl.toString());

			HttpClient httpClient = new DefaultHttpClient();
			// 设置http 1.1版本的请求
			httpClient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			// 设置请求超时时间
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
			// 设置读取超时时间
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, readTimeout);

			// A null boundary lets the library generate one; the charset is applied to part
			// headers such as file names.
			MultipartEntity multipartEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset
					.forName(this.charset));

			Log.e("TAG", "路径添加完成==" + httpUrl.toString());
			try {
				for (Map.Entry<String, String> entry : files.entrySet()) {
					String filePathName = entry.getValue();
					String fieldName = entry.getKey();

					// Takes the extension with its dot (e.g. "/sdcard/a.jpg" -> ".jpg") and maps
					// it to the FileBody content type. A path without a dot throws here and is
					// reported as -1.
					String fileType = filePathName
							.substring(filePathName.lastIndexOf("."));

					// MimeTypeMap takes the extension without its dot, lower-cased here so ".JPG"
					// is looked up as "jpg"; an unknown one falls back to
					// application/octet-stream.
					String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
							fileType.substring(1).toLowerCase(Locale.US));

					FileBody fileBody = new FileBody(new File(filePathName),
							mimeType != null ? mimeType : "application/octet-stream");

					multipartEntity.addPart(fieldName, fileBody);
				}

				httpPost.setEntity(multipartEntity);
				HttpResponse response = httpClient.execute(httpPost);
				int statusCode = response.getStatusLine().getStatusCode();
				// Only a 200 reply is read; any other status goes to uploadFileFail with that code
				// and an empty message.
				if (statusCode == 200) {
					String _resultStr = EntityUtils.toString(response.getEntity());

					Log.e("TAG", "上传返回数据==" + _resultStr);

					if (NaNN.isNotNull(_resultStr)) {
						FileUploadRe _fileUploadRe = JsonUtils.fromJson(_resultStr, FileUploadRe.class);
						if (_fileUploadRe != null) {
							// Flag "0" means success; another flag passes the server's err text
							// with status 200, and an empty body or null parse result passes an
							// empty message.
							if ("0".equals(_fileUploadRe.getFlag())) {
								List<FileResultBean> _resultList = _fileUploadRe.getData();
								Map<String, FileResultBean> _resultMap = new HashMap<>(); //文件上传结果

								if (_resultList != null && _resultList.size() > 0) {
									// Fires only when the server lists exactly one result, and
									// then before uploadFileResult.
									if (_resultList.size() == 1) {  //单个文件上传结果回调
										fileUploadListener.uploadSingleFileResult(_resultList.get(0));
									}

									for (FileResultBean _fileResultBean : _resultList) {
										// A field name missing from files gives a null key, and
										// two results mapping to one path keep the last.
										_resultMap.put(files.get(_fileResultBean.getFieldName()), _fileResultBean);
									}
								}

								// Called even when the server lists no results, with an empty map.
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

				// A path with no dot, a timeout or any other exception in building or sending ends
				// here with status -1.
				fileUploadListener.uploadFileFail(-1, e.getMessage());
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} else {
			Log.e("TAG", "上传图片成功");

			fileUploadListener.uploadFileFail(-1, "上传文件为空");
		}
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
		 * Starts from the same defaults as the thread; each upload call starts a separate thread
		 * with the values set at that moment, so one Builder can be reused.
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
		 * Input-check failures reach the listener synchronously on the calling thread, results
		 * later on the upload thread.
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
		public void uploadFile(String filePath, String fieldName) {
			Log.e("TAG", "成功执行");
			
			if (NaNN.isNull(filePath)) {
				fileUploadListener.uploadFileFail(-1, "上传文件不能为空");
				return;
			}

			if (NaNN.isNull(fieldName)) {
				fileUploadListener.uploadFileFail(-1, "文件存储路径不能为空");
				return;
			}

			// fieldName becomes the multipart field name and the lookup key for the result map;
			// filePath is the file sent.
			Map<String, String> _uploadFiles = new HashMap<String, String>();
			_uploadFiles.put(fieldName, filePath);

			new FileUploadThread(uploadUrl, _uploadFiles, fileUploadListener, thumbnail, override,
					connectTimeout, readTimeout, charset, thumbnailWidth, thumbnailHeight).start();
		}

		/**
		 * 多文件上传
		 *
		 * @param filesInfo 需要上传的文件集合
		 *                  key:文件字段名
		 *                  value:文件本地路径
		 */
		public void uploadFiles(Map<String, String> filesInfo) {
			// A null or empty map fails at once; the map itself is handed to the thread, so it
			// should not change during the upload.
			if (filesInfo == null || filesInfo.size() <= 0) {
				fileUploadListener.uploadFileFail(-1, "上传文件不能为空");
				return;
			}

			new FileUploadThread(uploadUrl, filesInfo, fileUploadListener, thumbnail, override, connectTimeout,
					readTimeout, charset, thumbnailWidth, thumbnailHeight).start();
		}
	}
}
