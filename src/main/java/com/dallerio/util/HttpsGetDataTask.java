/*
 * Runs one POST request off the main thread and hands the response text to the subclass's
 * onPostExecute, optionally going through the shared CacheDataUtils map, whose keys are the url
 * followed by the user id. doInBackground picks one of three modes from isRefresh, sends the
 * request through HttpURLTools.sendHttpPost and reads the entity as a string. When a context is
 * given and Utils.isForeground reports it in front, a readable response clears the application's
 * network-failure flag, and a connection failure sets that flag and notifies the application.
 * Caught failures end in an empty string.
 */
package com.dallerio.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dallerio.application.SystemApplcation;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

/**
 * Subclasses implement both callbacks, then build the task with one of the constructors and
 * execute it once, as AsyncTask allows.
 */
public abstract class HttpsGetDataTask extends AsyncTask<Void, Void, String> {

    private String url;
    /**
     * Form parameters, passed as they are to HttpURLTools.sendHttpPost.
     */
    private Map<String,String> postParams;
    //设置为0：普通请求；设置为1：有缓存策略请求；设置为2：清除缓存后重新请求
    private int isRefresh = 0;
    //用户ID
    private String userId = "";
    //用于判断前台状态并设置网络请求失败标志
    private Context context;

    /**
     * The context may be null, which turns off every foreground check and flag update below.
     */
    public HttpsGetDataTask(String url, Map<String,String> postParams, int isRefresh, String userId, Context context) {
        this.url = url;
        this.postParams = postParams;
        this.isRefresh = isRefresh;
        this.userId = userId;
        this.context = context;
    }

    /**
     * Leaves isRefresh at 0, userId empty and context null, so the request skips the cache and
     * never touches the failure flag.
     */
    public HttpsGetDataTask(String url, Map<String,String> postParams){
        this.url = url;
        this.postParams = postParams;
    }

    /**
     * Same as the two-argument form, but the context lets success and connection failures update
     * the application's failure flag while it is in the foreground.
     */
    public HttpsGetDataTask(String url, Map<String,String> postParams, Context context){
        this.url = url;
        this.postParams = postParams;
        this.context = context;
    }

    @Override
    protected abstract void onPreExecute();

    @Override
    protected abstract void onPostExecute(String result);

    /**
     *
     * @param params
     *      Caching strategies (isRefresh):
     *      0-------- get data from network without caching
     *      1-------- if cache contains non-empty data for url and userId, return it;
     *                otherwise get it from network and save it to cache
     *      2-------- if cache contains the key (url and userId), delete it,
     *                get data from network and save it to cache
     * @return the response text, or an empty string on failure
     */
    @Override
    protected String doInBackground(Void... params) {
        // Stays empty unless an entity is read, and that empty value is what gets cached after a
        // fetch with no entity.
        String data = "";
        CacheDataUtils cacheDataUtils = CacheDataUtils.getInstance();
        // Cache keys join url and user id, e.g. url "/list" with user id "42" gives "/list42".
        Map cacheMap = cacheDataUtils.getCacheMap();
        //设动当前用户ID
        cacheDataUtils.setUserId(userId);
        try {
            // Mode 0 neither reads nor writes the cache.
            if(isRefresh == 0){
                HttpResponse response= HttpURLTools.sendHttpPost(url, postParams);
                HttpEntity entity = null;
                if(response != null ){
                    entity= response.getEntity();
                }
                if(entity!=null){
                    if(context != null && Utils.isForeground(context)){
                        ((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(false);
                    }
                    data = EntityUtils.toString(entity);
                }
            }else if(isRefresh == 1){
                // Mode 1 reads the cache only when the cache's user id is the same reference as
                // this task's userId (== compares references); otherwise it fetches and stores
                // under the cache's current id.
                if(userId == cacheDataUtils.getUserId()){
                    if(cacheMap.containsKey(url + cacheDataUtils.getUserId())){//存在缓存
                        // An empty cached string counts as a miss, so an entry stored as "" by an
                        // earlier fetch is fetched again rather than returned.
                        if(((String) cacheMap.get(url + cacheDataUtils.getUserId())).equals("")){
                            HttpResponse response= HttpURLTools.sendHttpPost(url, postParams);
                            HttpEntity entity = response.getEntity();
                            if(entity!=null){
                                if(context != null && Utils.isForeground(context)) {
                                    ((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(false);
                                }
                                data = EntityUtils.toString(entity);
                            }else{
                                data = "";
                            }
                            //不管是否下载成功，都保存到cacheMap中
                            cacheDataUtils.setCacheMap(url + cacheDataUtils.getUserId(), data);
                        }else{
                            // Cache hit: returns the stored text with no network call and no flag
                            // update.
                            return (String) cacheMap.get(url + cacheDataUtils.getUserId());
                        }
                    }else{
                        // No entry yet: fetch, then store the result even when it is empty.
                        HttpResponse response= HttpURLTools.sendHttpPost(url, postParams);
                        HttpEntity entity = response.getEntity();
                        if(entity!=null){
                            if(context != null && Utils.isForeground(context)) {
                                ((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(false);
                            }
                            data = EntityUtils.toString(entity);
                        }else{
                            data = "";
                        }
                        //不管是否下载成功，都保存到cacheMap中
                        cacheDataUtils.setCacheMap(url + cacheDataUtils.getUserId(), data);
                    }
                }else{
                    // User mismatch: fetch and store under the cache's current user id.
                    HttpResponse response= HttpURLTools.sendHttpPost(url, postParams);
                    HttpEntity entity = response.getEntity();
                    if(entity!=null){
                        if(context != null && Utils.isForeground(context)) {
                            ((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(false);
                        }
                        data = EntityUtils.toString(entity);
                    }else{
                        data = "";
                    }
                    //不管是否下载成功，都保存到cacheMap中
                    cacheDataUtils.setCacheMap(url + cacheDataUtils.getUserId(), data);
                }
            }else if(isRefresh == 2){
                //清除指定的key的缓存数据
                if(cacheMap.containsKey(url + cacheDataUtils.getUserId())) {
                    // The old entry goes first, so if the request below throws, no entry is left
                    // for this key.
                    cacheMap.remove(url + cacheDataUtils.getUserId());
                }
                HttpResponse response= HttpURLTools.sendHttpPost(url, postParams);
                HttpEntity entity = response.getEntity();
                if(entity!=null){
                    if(context != null && Utils.isForeground(context)) {
                        ((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(false);
                    }
                    data = EntityUtils.toString(entity);
                }else{
                    data = "";
                }
                //不管是否下载成功，都保存到cacheMap中
                cacheDataUtils.setCacheMap(url + cacheDataUtils.getUserId(), data);
            }
            // This is still an empty string for modes other than 0 to 2, because no request is
            // sent then.
            return data;
        } catch (ConnectTimeoutException connectE){
            // Only these two connection-level failures notify the application and set its failure
            // flag; both catches sit above IOException, which both extend, and the
            // ConnectException catch also sits above SocketException.
            Log.e("HttpsGetDataTask", connectE.getMessage());
            if(context != null && Utils.isForeground(context)){
                ((SystemApplcation) context.getApplicationContext()).notifyNetWorkConnectedFailed();
                ((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(true);
            }
            connectE.printStackTrace();
        } catch (ConnectException connectE){
            Log.e("HttpsGetDataTask", connectE.getMessage());
            if(context != null && Utils.isForeground(context)) {
                ((SystemApplcation) context.getApplicationContext()).notifyNetWorkConnectedFailed();
                ((SystemApplcation) context.getApplicationContext()).setNetRequestFailedFlag(true);
            }
            connectE.printStackTrace();
        } catch (SocketTimeoutException e) {
            // Read timeouts and other I/O errors are only logged, leaving the failure flag as it
            // was.
            Log.e("HttpsGetDataTask", "SocketTimeoutException");
            e.printStackTrace();
        } catch (SocketException e) {
            Log.e("HttpsGetDataTask", "SocketException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("HttpsGetDataTask", "IOException");
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception is logged as well, so onPostExecute receives "" instead of the
            // task ending with an error.
            Log.e("HttpsGetDataTask", "Exception");
            e.printStackTrace();
        }
        // Reached only after a caught exception.
        return "";
    }

}
