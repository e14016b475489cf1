/*
 * Shows remote images in ImageViews through the Universal Image Loader singleton and converts
 * between Bitmaps and byte arrays. Each load method first initialises the loader with a default
 * configuration built from the given context. It then builds display options that cache in memory
 * and on disk, apply EXIF rotation and decode as RGB_565, and starts an asynchronous display. The
 * overloads differ only in the placeholder image and in what their listener does on failure or
 * success: set a fallback resource, hide the view, or show it again. The remaining helpers clear
 * both caches or encode and decode bitmaps.
 */
package com.dallerio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dallerio.dochomeresident.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtil {
	
	/**
	 * 方法描述：图片加载方法
	 */
	public static void loadImage(ImageView photoIv, String imgUrl,Context context){
		ImageLoader vImageLoader=ImageLoader.getInstance();
		vImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 1000×1000 image needs
		// about 2 MB instead of 4 MB, but it has no alpha channel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.imgdefault) // 设置图片在加载期间显示的图片
		.showImageForEmptyUri(R.mipmap.imgdefault) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.mipmap.imgdefault)  // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片以如何的编码方式显示
		.build(); // 创建配置过得DisplayImageOption对象
		// Returns at once; the placeholder is shown first and the downloaded image replaces it
		// later.
		vImageLoader.displayImage(imgUrl,photoIv, options);	
	}
	/**
	 * source is a drawable id that serves both as the placeholder and as the image set after a
	 * failure; -1 means neither.
	 */
	public static void loadImage(final String imgUrl,final ImageView photoIv, Context context,final int source){
		ImageLoader vImageLoader=ImageLoader.getInstance();
		vImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// -1 means no placeholder, which the loader takes as 0.
		int placeholder = source != -1 ? source : 0;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(placeholder) // 设置图片在加载期间显示的图片
		.showImageForEmptyUri(placeholder) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(placeholder)  // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片以如何的编码方式显示
		.build(); // 创建配置过得DisplayImageOption对象
		
		vImageLoader.displayImage(imgUrl, photoIv, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				//加载失败的逻辑处理...
				if(source!=-1)
				photoIv.setImageResource(source);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				//加载完成的逻辑处理...
				photoIv.setImageBitmap(loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	
	/**
	 * Hides the view when loading fails and makes it visible again once an image arrives, so a
	 * view that was hidden after an earlier failure reappears after a later successful load.
	 */
	public static void loadImage(String imgUrl,final ImageView photoIv, Context context){
		ImageLoader vImageLoader=ImageLoader.getInstance();
		vImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.imgdefault) // 设置图片在加载期间显示的图片
		.showImageForEmptyUri(R.mipmap.imgdefault) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.mipmap.imgdefault)  // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片以如何的编码方式显示
		.build(); // 创建配置过得DisplayImageOption对象
		
		vImageLoader.displayImage(imgUrl, photoIv, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				//加载失败的逻辑处理...
				if(photoIv!=null){
					photoIv.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				//加载完成的逻辑处理...
				photoIv.setImageBitmap(loadedImage);
				if(photoIv!=null){
					photoIv.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	
	
	public static void loadImage(String imgUrl,final ImageView photoIv, Context context, final int source, final boolean ishidden){
		ImageLoader vImageLoader=ImageLoader.getInstance();
		vImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		DisplayImageOptions options ;
		// Only a positive id counts as a placeholder: source 0 or -1 falls back to imgdefault.
		if(source>0){
			options =  new DisplayImageOptions.Builder()
			.showImageOnLoading(source) // 设置图片在加载期间显示的图片
			.showImageForEmptyUri(source) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(source)  // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片以如何的编码方式显示
			.build(); // 创建配置过得DisplayImageOption对象
		}else{
			options =  new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.imgdefault) // 设置图片在加载期间显示的图片
			.showImageForEmptyUri(R.mipmap.imgdefault) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.mipmap.imgdefault)  // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片以如何的编码方式显示
			.build(); // 创建配置过得DisplayImageOption对象
		}
		
		
		vImageLoader.displayImage(imgUrl, photoIv, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				//加载失败的逻辑处理...
				if(photoIv!=null && ishidden){
					// With ishidden false, a failed load leaves the view visible, showing the
					// failure image.
					photoIv.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				//加载完成的逻辑处理...
				photoIv.setImageBitmap(loadedImage);
				if(photoIv!=null){
					photoIv.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	
	
	/**
	 * 加载图片
	 */
	public static void mrloadImage(String url,ImageView bmImv,final String areaid,final String shopid,final String storeId,Context context ){
		ImageLoader vImageLoader=ImageLoader.getInstance();
		vImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.imgdefault) // 设置图片在加载期间显示的图片
		.showImageForEmptyUri(R.mipmap.imgdefault) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.mipmap.imgdefault)  // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片以如何的编码方式显示
		.build(); // 创建配置过得DisplayImageOption对象
		
		// Every listener callback is empty, so the result is the same as the first loadImage
		// overload with the default placeholder.
		vImageLoader.displayImage(url,bmImv, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
				
			}
		});	
	}
	
	
	/**
	 * 方法描述：清除图片缓存
	 */
	public static void clearImageLoaderCache(Context context){
		ImageLoader vImageLoader=ImageLoader.getInstance();
		vImageLoader.init(ImageLoaderConfiguration.createDefault(context));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.imgdefault) // 设置图片在加载期间显示的图片
		.showImageForEmptyUri(R.mipmap.imgdefault) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.mipmap.imgdefault)  // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)  // 设置图片以如何的编码方式显示
		.build(); // 创建配置过得DisplayImageOption对象
		// Empties the disk cache and then the memory cache, so every image is downloaded again the
		// next time it is shown.
		vImageLoader.clearDiskCache();
		vImageLoader.clearMemoryCache();
	}
	
	
	
	
	
	/** 
     * 将Btimap转化为数组  
     * @param bitmap  
     * @return 
     */  
    public static byte[] getBitmapByte(Bitmap bitmap){  
        ByteArrayOutputStream out = new ByteArrayOutputStream();  
        // Always encodes as JPEG at quality 100. Any transparency is lost, and the output is
        // usually larger than a lower quality would produce.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);  
        try {  
            out.flush();  
            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // the full encoded data.
            out.close();  
            }catch (IOException e) {  
                e.printStackTrace();  
            }  
        return  out. toByteArray();  
     }  
    
    /**
     *  将byte数组转化为Bitmap  
     * @param bt 
     */
    public static Bitmap getBitmapFromByte(byte[] bt){  
    	Bitmap bm = null;
    	if(bt != null)
    	{
    		try {
    			// decodeByteArray returns null for data it cannot decode instead of throwing, so a
    			// null result means either null input or bytes that are not an image.
    			bm = BitmapFactory.decodeByteArray(bt, 0, bt.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return bm;
    }  
    

}
