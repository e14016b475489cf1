/*
 * Uploads one file as a multipart POST on its own thread and reports the outcome through
 * UploadImageListener. run builds the query string from the record id, the type and an optional
 * name, attaches two fixed form fields plus the file, and executes the request with a fresh
 * client. Only HTTP 200 counts as success; any other status or any exception reports failure.
 * Callbacks run on this background thread, not the UI thread.
 */
package com.dallerio.util;

import com.dallerio.common.Constant;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class UploadImageThread extends Thread{

	/**
	 * Set this through setUploadImageListener before start(), since run calls it with no null
	 * check.
	 */
	private UploadImageListener mUploadImageListener;
	private String serverURL = Constant.BASE_INTERFACE_ADDRESS+"/uploadFile";
	private File mImageFile;
	private String recordId;
	private String photoType;
	private String photoName;
	public interface UploadImageListener{
		public void uploadImageSuccess();
		public void uploadImageFail();
	}
	/**
	 * Leaves photoName null.
	 */
	public UploadImageThread(File mImageFile,String recordId,String photoType){
		this.mImageFile = mImageFile;
		this.recordId = recordId;
		this.photoType = photoType;
	}
	public UploadImageThread(File mImageFile,String recordId,String photoType,String photoName){
		this.mImageFile = mImageFile;
		this.recordId = recordId;
		this.photoType = photoType;
		this.photoName = photoName;
	}
	public void setUploadImageListener(UploadImageListener l){
		mUploadImageListener = l;
	}

	@Override
	public void run() {
		StringBuilder postUrlBuider = new StringBuilder(serverURL);
		// For recordId "7" and photoType "2" this gives BASE_INTERFACE_ADDRESS +
		// "/uploadFile?verbId=upload&recordId=7&photoType=2".
		postUrlBuider.append("?verbId=upload");
		// Each value is added only when NaNN.isNotNull accepts it, and it is appended
		// URL-encoded as UTF-8.
		if(NaNN.isNotNull(recordId)){
			postUrlBuider.append("&recordId=").append(Utils.encodeParam(recordId));
		}
		if(NaNN.isNotNull(photoType)){
			postUrlBuider.append("&photoType=").append(Utils.encodeParam(photoType));
		}
		if(NaNN.isNotNull(photoName)){
			postUrlBuider.append("&photoName=").append(Utils.encodeParam(photoName));
		}
		HttpPost requestPost = new HttpPost(postUrlBuider.toString());
		FileBody fb = new FileBody(mImageFile,"image/jpeg");

		HttpClient httpClient = new DefaultHttpClient();
		// Connect timeout 15 s and socket read timeout 20 s, both given in milliseconds.
		httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		httpClient.getParams().setParameter("http.connection.timeout", 15000);
		httpClient.getParams().setParameter("http.socket.timeout", 20000);
		// A null boundary lets the entity generate its own; UTF-8 is used for part headers such as
		// the file name.
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		try{
			reqEntity.addPart("devsn", new StringBody("123456"));
			reqEntity.addPart("status", new StringBody("123456"));
			// The server receives the file under field name upfile1 with the image/jpeg type set
			// above, whatever the file's real format.
			reqEntity.addPart("upfile1", fb);

			requestPost.setEntity((HttpEntity) reqEntity);
			HttpResponse response = httpClient.execute(requestPost);
			int stat = response.getStatusLine().getStatusCode();
			System.out.println("---> statusCode=" + stat);
			// Only 200 counts as success, so other 2xx codes such as 201 report failure.
			if(stat==HttpStatus.SC_OK){
				mUploadImageListener.uploadImageSuccess();
			}else{
				mUploadImageListener.uploadImageFail();
			}
		}catch(Exception e){
			// Any exception, from building the entity or from executing the request, reports
			// failure instead of ending the thread with an error.
			mUploadImageListener.uploadImageFail();
		}finally{
			// Runs on every path, so the client's connections are released after each upload; the
			// client is never reused.
			httpClient.getConnectionManager().shutdown();
		}
	}

}
