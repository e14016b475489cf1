/*
 * Offers several ways to call a server: an asynchronous client shared by every get and post
 * overload, blocking HttpURLConnection posts of XML, form fields or a raw file, blocking Apache
 * HttpClient GET and form POST calls, and SOAP 1.1 calls through ksoap2. The asynchronous methods
 * return at once and report through the caller's handler. The blocking methods run on the calling
 * thread, which on Android must not be the UI thread. Most of them print exceptions and return
 * null or an empty string, while sendHttpPost and sendHttpsPostTwoWay throw I/O errors to the
 * caller. The SOAP methods take their namespace and endpoint from Constant by serverKey, use
 * "basic" when the key is empty, and return the first property of the response body as text.
 */
package com.dallerio.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dallerio.common.Constant;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class HttpURLTools {
	/**
	 * One client serves every asynchronous overload below, so anything configured on it applies to
	 * all of them.
	 */
	private static AsyncHttpClient asyHttpClient = new AsyncHttpClient();
	
	/**
	 * Starts a GET with params as the query string and returns before the request completes; res
	 * receives the outcome.
	 */
	public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res)
	{
		asyHttpClient.get(urlString, params, res);
	}
	
	/**
	 * Starts a POST with params sent as the request body and returns immediately; the result
	 * arrives only through res.
	 */
	public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res)
	{
		asyHttpClient.post(urlString, params, res);
	}
	
	/**
	 * The context tags the request, so the client can later cancel requests by that context.
	 */
	public static void get(Context context , String urlString, RequestParams params, AsyncHttpResponseHandler res){
		asyHttpClient.get(context,urlString, params, res);
	}
	
	/**
	 * The headers are added to this request only. The library's get takes them after the URL, so
	 * the order of the arguments changes here.
	 */
	public static void get(Context context,Header[] headers,String urlString, RequestParams params, AsyncHttpResponseHandler res){
		asyHttpClient.get(context,urlString, headers,params, res);
	}
	
	public static void post(Context context , String urlString, RequestParams params, AsyncHttpResponseHandler res){
		asyHttpClient.post(context,urlString, params, res);
	}
	
	/**
	 * Posts xml as UTF-8 bytes and returns the live response stream on HTTP 200, which the caller
	 * must read and close. Any other status, or any exception, yields null.
	 */
	public static InputStream postXml(String xml, String url) {
		try {
			URL Url = new URL(url);
			// 根据URL连接指定的资源
			HttpURLConnection connection = (HttpURLConnection) Url
					.openConnection();
			// 设置时间，请求内容是字符串
			byte[] xmlData = xml.getBytes("UTF-8");
			// Only connecting is limited, to 10 s; no read timeout is set, so a server that stalls
			// after accepting the request can block for a long time.
			connection.setConnectTimeout(10 * 1000);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			// 设置流的方式是 post
			connection.setRequestMethod("POST");
			// 设置数据流的头部字段
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			// Content-Length counts bytes, not characters: three CJK characters give xml.length()
			// 3 but xmlData.length 9.
			connection.setRequestProperty("Content-Length",
					String.valueOf(xmlData.length));
			connection.setRequestProperty("content-type", "text/html");

			// Getting the output stream opens the connection, so every request property must be
			// set before this step.
			DataOutputStream outStream = new DataOutputStream(
					connection.getOutputStream());
			outStream.write(xmlData);
			outStream.flush();
			outStream.close();

			// getResponseCode completes the exchange. Only exactly 200 counts as success, so a 201
			// or 204 also returns null.
			if (connection.getResponseCode() == 200) {
				return connection.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the whole response body copied into memory on HTTP 200, or null otherwise. The keys
	 * are sent as they are and only the values are URL-encoded with encode. An empty map makes
	 * deleteCharAt(-1) throw, and the catch turns that into null.
	 */
	public static InputStream postForm(String url,
			Map<String, String> paramsMap, String encode) {
		try {
			StringBuilder params = new StringBuilder();
			for (Entry<String, String> entry : paramsMap.entrySet()) {
				params.append(entry.getKey());
				params.append("=");
				// With UTF-8, the value "a b&c" becomes "a+b%26c", so an & or = inside a value
				// cannot split the pair.
				params.append(URLEncoder.encode(entry.getValue(), encode));
				params.append("&");
			}
			// Removes the trailing & that the loop leaves: two entries give "a=1&b=2&", which
			// becomes "a=1&b=2". Entry order follows the map's iteration order.
			params.deleteCharAt(params.length() - 1);
			// After encoding, the values are plain ASCII. The keys, however, are turned into bytes
			// with the platform default charset.
			byte[] postData = params.toString().getBytes();

			URL httpUrl = new URL(url);
			HttpURLConnection httpConnection = (HttpURLConnection) httpUrl
					.openConnection();
			// Connecting is limited to 6 s, less than postXml's 10 s; reads again have no timeout
			// set.
			httpConnection.setConnectTimeout(6 * 1000);
			httpConnection.setDoOutput(true);
			httpConnection.setUseCaches(false);
			httpConnection.setRequestMethod("POST");
			// 设置数据流的头部字段
			httpConnection.setRequestProperty("Connection", "Keep-Alive");
			httpConnection.setRequestProperty("Charset", "UTF-8");
			httpConnection.setRequestProperty("Content-Length",
					String.valueOf(postData.length));
			httpConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			DataOutputStream outStream = new DataOutputStream(
					httpConnection.getOutputStream());
			outStream.write(postData);
			outStream.flush();
			outStream.close();

			if (httpConnection.getResponseCode() == 200) {
				// readAll closes the connection's stream, so the caller receives an in-memory copy
				// that stays readable after the connection is finished.
				byte[] body = readAll(httpConnection.getInputStream());
				System.out.println("==>" + new String(body));
				return new ByteArrayInputStream(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads in to end of stream in 1 KB chunks and closes it even when a read throws. A read may
	 * return fewer than 1024 bytes, so only the first count bytes of each chunk are copied.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Sends the file at filePath as the request body. The file name travels only in the Content-Type
	 * header, URL-encoded. Errors are printed and nothing is returned.
	 */
	public static void postFile(String url, String filePath) {

		// The boundary appears only in the Content-Type header; the loop below writes the file
		// bytes exactly as they are.
		final String BOUNDARY = UUID.randomUUID().toString(); // 数据分隔线
		HttpURLConnection connection;
		try {
			URL httpUrl = new URL(url);
			connection = (HttpURLConnection) httpUrl.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			// Chunked streaming sends the body in pieces as it is written. Without it,
			// HttpURLConnection would hold the whole file in memory to work out its length.
			connection.setChunkedStreamingMode(1024 * 1024);// 1M的缓存
			connection.setRequestMethod("POST");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("Charsert", "UTF-8");
			File file = new File(filePath);
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + BOUNDARY + ";file="
							+ URLEncoder.encode(file.getName(), "UTF-8"));

			DataOutputStream outstream = new DataOutputStream(
					connection.getOutputStream());
			DataInputStream dataInputStream = new DataInputStream(
					new FileInputStream(file));
			int count = 0;
			byte[] buffer = new byte[1024];
			// The inner finally closes the file even when writing to the network fails; the outer
			// catch then prints that error.
			try {
				while ((count = dataInputStream.read(buffer)) != -1) {
					outstream.write(buffer, 0, count);
				}
			} finally {
				dataInputStream.close();
			}
			outstream.flush();
			outstream.close();
			// Reading the response completes the upload. The text it returns is discarded, so the
			// caller learns nothing about the outcome.
			printResponse(connection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Blocking GET with 20 s limits on both connecting and waiting for data. Returns the response
	 * whatever its status, so the caller must check the status and consume the entity. Returns
	 * null on any exception.
	 */
	public static HttpResponse sendHttpGet(String urlString) { 
		try
		{
			HttpParams httpParameters;
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(urlString);
			httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			return httpClient.execute(httpGet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
    } 
	
	/**
	 * Form-encodes paramsMap as UTF-8; a null map sends an empty body. Returns the response only
	 * for status 200 and null otherwise. Connection and protocol errors are thrown rather than
	 * caught.
	 */
	public static HttpResponse sendHttpPost(String url, Map<String, String> paramsMap)throws ConnectTimeoutException, ConnectException, ClientProtocolException, SocketTimeoutException,
	SocketException, IOException
	{
		List<NameValuePair> paramsnv = new ArrayList<NameValuePair>();
		if(paramsMap != null)
		{
			for (Entry<String, String> entry : paramsMap.entrySet()) {
				paramsnv.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(paramsnv, "UTF-8"));
		HttpClient httpClient; 
		if("https".equals(httpPost.getURI().getScheme())){  
			// HTTPS_SSL_WAY picks the client for https URLs: 1 selects HttpClientHelper, 2 selects
			// HttpsClientSslHelper, and any other value, 0 by default, a plain DefaultHttpClient.
			// http URLs always use the plain client.
			int HTTPS_SSL_WAY = PropertiesUtil.getIntegerProperty("HTTPS_SSL_WAY", 0);
			if(HTTPS_SSL_WAY == 1){
				httpClient = HttpClientHelper.getHttpClient();
			}else if(HTTPS_SSL_WAY == 2){
				httpClient = HttpsClientSslHelper.getSslHttpClient(httpPost.getURI().getPort());
			}else{

				httpClient = new DefaultHttpClient();
			}
		}else{
			httpClient = new DefaultHttpClient();
		}
		HttpParams  httpParameters = httpClient.getParams();
		// Connecting may take 3 s, then up to 20 s may pass between received packets.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		HttpResponse httpResponse = httpClient.execute(httpPost);
		if(httpResponse.getStatusLine().getStatusCode() == 200)
		{
			return httpResponse;
		}
		return null;
	}

	/**
	 * Reads the whole body line by line, prints it, and returns it with a \n before each line:
	 * lines "a" and "b" give "\na\nb". The reader uses the default charset. On an IOException it
	 * returns whatever was read before the failure.
	 */
	public static String printResponse(HttpURLConnection httpConn) {
		StringBuilder sb = new StringBuilder();
		String responseString = "";
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					httpConn.getInputStream()));

			while ((responseString = in.readLine()) != null)
				sb.append("\n" + responseString);
			System.out.println("==>" + sb);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * Sends data as a UTF-8 JSON body to Constant.SERVER_URL and returns the status code as text.
	 * On any exception it returns that exception's message instead, so a status and an error look
	 * alike to the caller.
	 */
	public static String HttpPostData(String data) { // 参数是JSON格式数据
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(Constant.SERVER_URL);

			// 设置post参数
			post.addHeader("Authorization", "your token");
			post.addHeader("Content-Type", "application/json");
			post.addHeader("User-Agent", "imgfornote");
			StringEntity param = new StringEntity(data, "UTF-8");
			post.setEntity(param); // 添加参数
			HttpResponse httpResponse = client.execute(post);
			// Only the status is kept and the body is not read: a 404 reply returns "404".
			return (httpResponse.getStatusLine().getStatusCode() + "");
		} catch (ClientProtocolException e) {
			return (e.getMessage());
		} catch (IOException e) {
			return (e.getMessage());
		} catch (Exception e) {
			return (e.getMessage());
		}
	}
	
	/**
	 * Calls the SOAP operation method with at most one string argument. Three header elements go
	 * with it: an authorize block holding the WS_USERNAME and WS_PASSWORD properties, tenant_id
	 * from the TENANT_ID property, and authority_id from the argument. Returns "" when the call
	 * fails or gives no response.
	 */
	public static String getInternet(String method,String paramsValues,String paramsNames ,String serverKey, String authority_id) { 
		String str = "";
		SoapObject request;
		if(StringUtil.empty(serverKey)){
			String mUrl = Constant.getServerNs("basic");
			request = new SoapObject(mUrl, method);
		}else{
			String mUrl = Constant.getServerNs(serverKey);
			request = new SoapObject(mUrl, method);
		}
		// A null paramsNames sends the operation with no arguments, and paramsValues is then
		// ignored.
		if(paramsNames != null){
			request.addProperty(paramsNames,paramsValues);
		}
		
		SoapSerializationEnvelope soapSerializeEnvelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//添加验证信息begin
		Element[] header=new Element[3];   
        Element h=new Element().createElement("", "authorize"); 
        Element user=new Element().createElement("", "username"); 
        user.addChild(Node.TEXT, PropertiesUtil.getProperty("WS_USERNAME")); 
        h.addChild(Node.ELEMENT, user); 
        Element pass=new Element().createElement("", "password"); 
        pass.addChild(Node.TEXT, PropertiesUtil.getProperty("WS_PASSWORD")); 
        h.addChild(Node.ELEMENT, pass);  
        header[0]=h; 
        
        h=new Element().createElement("", "tenant_id"); 
        h.addChild(Node.TEXT, PropertiesUtil.getProperty("TENANT_ID")); 
        header[1]=h;
        
        h=new Element().createElement("", "authority_id"); 
        h.addChild(Node.TEXT, authority_id); 
        header[2]=h; 

        // The headers are sent in array order: authorize, tenant_id, authority_id.
        soapSerializeEnvelope.headerOut=header; 
       
        //添加验证信息end
		soapSerializeEnvelope.bodyOut = request;  
		// Keeps ksoap2's .NET-specific encoding switched off for these services.
		soapSerializeEnvelope.dotNet = false;

		HttpTransportSE httptransportSE;
		if(StringUtil.empty(serverKey)){
			String surl = Constant.getServerWsUrl("basic");
			// The timeout depends on the branch: 1,000,000 ms, about 16.7 minutes, for "basic" and
			// 100,000 ms, or 100 s, for any named server.
			httptransportSE = new HttpTransportSE(surl,1000*1000);
		}else{
			String surl = Constant.getServerWsUrl(serverKey);
			httptransportSE = new HttpTransportSE(surl,1000*100);
		}	
		soapSerializeEnvelope.setOutputSoapObject(request); 
		try {
			// The SOAP action is null. If the server answers with a fault, getResponse throws
			// SoapFault, an IOException, which is caught below and leaves "".
			httptransportSE.call(null, soapSerializeEnvelope); //调用WebService
			if (soapSerializeEnvelope!= null && soapSerializeEnvelope.getResponse()!= null) { 
				//返回数据不为空 获得返回数据
				SoapObject sb = (SoapObject) soapSerializeEnvelope.bodyIn;  // 获取返回的数据
				// Only the first property of the response body is kept; any further properties are
				// dropped.
				str = sb.getProperty(0).toString();
			} 
		} catch (IOException e) {
			e.printStackTrace(); 
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return str;
	
    } 
	
	/**
	 * 可传入 tenantId和 organizationId
	 */
	public static String getInternet2(String method,String paramsValues,String paramsNames ,String serverKey,String tenantId, String organizationId) { 
		String str = "";
		SoapObject request;
		if(StringUtil.empty(serverKey)){
			String mUrl = Constant.getServerNs("basic");
			request = new SoapObject(mUrl, method);
		}else{
			String mUrl = Constant.getServerNs(serverKey);
			request = new SoapObject(mUrl, method);
		}
		if(paramsNames != null){
			request.addProperty(paramsNames,paramsValues);
		}
		
		SoapSerializationEnvelope soapSerializeEnvelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//添加验证信息begin
		Element[] header=new Element[3];   
        Element h=new Element().createElement("", "authorize"); 
        Element user=new Element().createElement("", "username"); 
        user.addChild(Node.TEXT, PropertiesUtil.getProperty("WS_USERNAME")); 
        h.addChild(Node.ELEMENT, user); 
        Element pass=new Element().createElement("", "password"); 
        pass.addChild(Node.TEXT, PropertiesUtil.getProperty("WS_PASSWORD")); 
        h.addChild(Node.ELEMENT, pass);  
        header[0]=h; 
        
        h=new Element().createElement("", "tenant_id"); 
        // Unlike getInternet, tenant_id comes from the caller and not from the TENANT_ID property,
        // and organizationId fills the authority_id header.
        h.addChild(Node.TEXT, tenantId); 
        header[1]=h;
        
        h=new Element().createElement("", "authority_id"); 
        h.addChild(Node.TEXT, organizationId); 
        header[2]=h; 

        soapSerializeEnvelope.headerOut=header; 
       
        //添加验证信息end
		soapSerializeEnvelope.bodyOut = request;  
		soapSerializeEnvelope.dotNet = false;

		HttpTransportSE httptransportSE;
		if(StringUtil.empty(serverKey)){
			String surl = Constant.getServerWsUrl("basic");
			// No timeout is passed in either branch, so ksoap2's default applies.
			httptransportSE = new HttpTransportSE(surl);
		}else{
			String surl = Constant.getServerWsUrl(serverKey);
			httptransportSE = new HttpTransportSE(surl);
		}	
		soapSerializeEnvelope.setOutputSoapObject(request); 
		try {
			httptransportSE.call(null, soapSerializeEnvelope); //调用WebService
			if (soapSerializeEnvelope!= null && soapSerializeEnvelope.getResponse()!= null) { 
				//返回数据不为空 获得返回数据
				SoapObject sb = (SoapObject) soapSerializeEnvelope.bodyIn;  // 获取返回的数据
				str = sb.getProperty(0).toString();
			} 
		} catch (IOException e) {
			e.printStackTrace(); 
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return str;
	
    } 
	
	/**
	 * Unlike getInternet, this call attaches no SOAP header, so no credentials or tenant values
	 * are sent.
	 */
	public static String getInternets(String method,String storageContent ,String fileName,String  typeId,String serverKey ) {
		String str = "";
		SoapObject request;
        if(StringUtil.empty(serverKey)){
			String mUrl = Constant.getServerNs("basic");
			request = new SoapObject(mUrl, method);
		}else{
			String mUrl = Constant.getServerNs(serverKey);
			request = new SoapObject(mUrl, method);
		}
        if(!StringUtil.isEmpty(storageContent)){
        	request.addProperty("storageContent",storageContent);
        }
        if(!StringUtil.isEmpty(storageContent)){
        	request.addProperty("fileName",fileName);
        }
        if(!StringUtil.isEmpty(storageContent)){
        	request.addProperty("typeId",typeId);
        }
		SoapSerializationEnvelope soapSerializeEnvelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapSerializeEnvelope.bodyOut = request;  
		soapSerializeEnvelope.dotNet = false;

		HttpTransportSE httptransportSE;
		if(StringUtil.empty(serverKey)){
			String surl = Constant.getServerWsUrl("basic");
			httptransportSE = new HttpTransportSE(surl);
		}else{
			String surl = Constant.getServerWsUrl(serverKey);
			httptransportSE = new HttpTransportSE(surl);
		}	
		soapSerializeEnvelope.setOutputSoapObject(request); 
		try {
			httptransportSE.call(null, soapSerializeEnvelope); //调用WebService
			if (soapSerializeEnvelope!= null && soapSerializeEnvelope.getResponse()!= null) { 
				//返回数据不为空 获得返回数据
				SoapObject sb = (SoapObject) soapSerializeEnvelope.bodyIn;  // 获取返回的数据
				str = sb.getProperty(0).toString();
			} 
		} catch (IOException e) {
			e.printStackTrace(); 
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * Each map entry becomes one SOAP argument in the map's iteration order. A null map throws
	 * NullPointerException before any call is made, and nothing catches it.
	 */
	public static String getInternets(String method,String serverKey,Map<String, String> requestMap) {
		String str = "";
		SoapObject request;
		if(StringUtil.empty(serverKey)){
			String mUrl = Constant.getServerNs("basic");
			request = new SoapObject(mUrl, method);
		}else{
			String mUrl = Constant.getServerNs(serverKey);
			request = new SoapObject(mUrl, method);
		}
		for (Entry<String, String> entry : requestMap.entrySet()) {
			request.addProperty(entry.getKey(), entry.getValue());
		}
		SoapSerializationEnvelope soapSerializeEnvelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapSerializeEnvelope.bodyOut = request;  
		soapSerializeEnvelope.dotNet = false;

		HttpTransportSE httptransportSE;
		if(StringUtil.empty(serverKey)){
			String surl = Constant.getServerWsUrl("basic");
			httptransportSE = new HttpTransportSE(surl);
		}else{
			String surl = Constant.getServerWsUrl(serverKey);
			httptransportSE = new HttpTransportSE(surl);
		}	
		soapSerializeEnvelope.setOutputSoapObject(request); 
		try {
			httptransportSE.call(null, soapSerializeEnvelope); //调用WebService
			if (soapSerializeEnvelope!= null && soapSerializeEnvelope.getResponse()!= null) { 
				//返回数据不为空 获得返回数据
				SoapObject sb = (SoapObject) soapSerializeEnvelope.bodyIn;  // 获取返回的数据
				str = sb.getProperty(0).toString();
			} 
		} catch (IOException e) {
			e.printStackTrace(); 
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return str;
	
    } 
	
	/**
	 * Works like sendHttpPost but always builds the client with HttpsClientSslHelper, whatever the
	 * URL's scheme or the HTTPS_SSL_WAY property says.
	 */
	public static HttpResponse sendHttpsPostTwoWay(String url, Map<String, String> paramsMap,Context context)throws ConnectTimeoutException, ConnectException, ClientProtocolException, SocketTimeoutException,
	SocketException, IOException
	{
		List<NameValuePair> paramsnv = new ArrayList<NameValuePair>();
		if(paramsMap != null)
		{
			for (Entry<String, String> entry : paramsMap.entrySet()) {
				paramsnv.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(paramsnv, "UTF-8"));
		HttpClient httpClient; 
		
		httpClient = HttpsClientSslHelper.getSslHttpClient(httpPost.getURI().getPort());

		HttpParams  httpParameters = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		HttpResponse httpResponse = httpClient.execute(httpPost);
		if(httpResponse.getStatusLine().getStatusCode() == 200)
		{
			return httpResponse;
		}
		return null;
	}
	
}
