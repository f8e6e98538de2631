/*
 * Shows a bottom-sheet grid of episodes and sends the chosen one's address to an external
 * downloader through an explicit Intent. A click marks the episode, then routes "tvbox-" links
 * through the Jianpian and Thunder helpers in tpxz and all others through xzz. xzz may ask the
 * source's spider for the real address on a worker thread, and for non-direct pages it falls back
 * to the WebView parser in xt. Every successful path ends in xz, which builds the Intent. The
 * shared progressDialog field is closed through dismissDialog on the main thread.
 */
package com.github.tvbox.osc.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.api.ApiConfig;
import com.github.tvbox.osc.bean.SourceBean;
import com.github.tvbox.osc.bean.VodInfo;
import com.github.tvbox.osc.ui.adapter.SeriesAdapterxz;
import com.github.tvbox.osc.ui.widget.GridSpacingItemDecoration;
import com.github.tvbox.osc.ui.widget.VideoParserWebView;
import com.github.tvbox.osc.util.Utils;
import com.github.tvbox.osc.util.thunder.Jianpian;
import com.github.tvbox.osc.util.thunder.Thunder;
import com.github.tvbox.osc.viewmodel.SourceViewModel;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class xzVodSeriesBottomDialog extends BottomPopupView {
	List<VodInfo.VodSeries> mList;
	/**
	 * Only one loading popup is tracked: a new tpxz or xzz call overwrites it, and later callbacks
	 * dismiss whatever the field holds at that moment.
	 */
	BasePopupView progressDialog;
	/**
	 * Prepended to the episode name, with a space between them, to form the file name that xz
	 * sends.
	 */
	String ypm;
	private final OnSelectListener mSelectListener;
	private VodInfo mVodInfo;

	public xzVodSeriesBottomDialog(Context context, List<VodInfo.VodSeries> list, OnSelectListener listener, String name, VodInfo vodInfo) {
		super(context);
		this.mList = list;
		this.mVodInfo = vodInfo;
		this.ypm = name;
		this.mSelectListener = listener;
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		RecyclerView xz_list_view = findViewById(R.id.rv);

		// The span count comes from the episode list, and the same count is given to the spacing
		// decoration so the gaps match the columns.
		xz_list_view.setLayoutManager(new GridLayoutManager(getContext(), Utils.getSeriesSpanCount(mList)));
		xz_list_view.addItemDecoration(new GridSpacingItemDecoration(Utils.getSeriesSpanCount(mList), 20, true));

		SeriesAdapterxz xz_list_adaptxz = new SeriesAdapterxz(true);
		xz_list_adaptxz.setNewData(mList);

		xz_list_view.setAdapter(xz_list_adaptxz);
		// The list must hold at least one episode, since item 0 is read here; its mark is cleared,
		// so only marks on other episodes lead the delayed scroll.
		xz_list_adaptxz.getData().get(0).selectedxz = false;

        // Runs 500 ms later, after layout, and scrolls to each marked episode in order, so the
        // last marked one is where it ends.
        xz_list_view.postDelayed(() -> {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).selectedxz) {
                	xz_list_view.smoothScrollToPosition(i);
                }
            }
        }, 500);

		xz_list_adaptxz.setOnItemClickListener((adapter, view, position) -> {

			// Clears every mark and then sets the clicked one, giving single selection; each row
			// is refreshed so the highlight updates.
			for (int i = 0; i < xz_list_adaptxz.getData().size(); i++) {
				xz_list_adaptxz.getData().get(i).selectedxz = false;
				xz_list_adaptxz.notifyItemChanged(i);
			}
			xz_list_adaptxz.getData().get(position).selectedxz = true;
			xz_list_adaptxz.notifyItemChanged(position);

			// Routing reads mList, while xzz looks up the same position in mVodInfo's series list
			// for the current playFlag.
			VodInfo.VodSeries vodSeries = mList.get(position);
			if (vodSeries.url.startsWith("tvbox-")) {
				tpxz(vodSeries.url, vodSeries.name);
			} else {
				xzz(position);
			}
		});
        findViewById(R.id.xzqb).setOnClickListener((v -> {
            xzqb();
        }));
	}

	/**
	 * Shows a loading popup that the user cannot dismiss, then resolves the link. For a Jianpian
	 * link, the "tvbox-xg:" prefix (9 characters) is cut off before decoding, and the decoded
	 * address goes straight to xz with no headers.
	 */
	public void tpxz(String link, String name) {
		progressDialog = new XPopup.Builder(getContext())
				.dismissOnBackPressed(false)
				.dismissOnTouchOutside(false)
				.asLoading("正在获取下载链接中...")
				.show();

		if (Jianpian.isJpUrl(link)) {
			if (link.startsWith("tvbox-xg:")) {
				xz(Jianpian.JPUrlDec(link.substring(9)), name, "");
			} else {
				xz(Jianpian.JPUrlDec(link), name, "");
			}
			dismissDialog(progressDialog);
			return;
		}
		// The play callback, which may come later, passes the URL to xz and dismisses the progress
		// dialog; a link that Thunder.play rejects dismisses it at once.
		if (!Thunder.play(link, new Thunder.ThunderCallback() {
			@Override
			public void status(int code, String info) {
			}

			@Override
			public void list(Map<Integer, String> urlMap) {
				return;
			}

			@Override
			public void play(String url) {
				xz(url, name, "");
				dismissDialog(progressDialog);
			}
		})) {
			dismissDialog(progressDialog);
		}
	}

	public void xzz(int position) {
		try {
			// An exception from these lookups, such as a missing flag list or source, ends in the
			// error toast in the outer catch.
			VodInfo.VodSeries vodSeries = mVodInfo.seriesMap.get(mVodInfo.playFlag).get(position);
			SourceBean sourceBean = ApiConfig.get().getSource(mVodInfo.sourceKey);
			int playType = sourceBean.getType();

			// For type 3 sources, the address comes from the spider's playerContent, which runs on
			// spThreadPool instead of the calling thread.
			if (playType == 3) {
				progressDialog = new XPopup.Builder(getContext())
						.dismissOnBackPressed(false)
						.dismissOnTouchOutside(false)
						.asLoading("正在获取下载链接中...")
						.show();

				Runnable run = new Runnable() {
					@Override
					public void run() {
						try {
							String playUrl = ApiConfig.get().getCSP(sourceBean).playerContent(mVodInfo.playFlag, vodSeries.url, ApiConfig.get().getVipParseFlags());

							JSONObject rootJson = new JSONObject(playUrl);
							boolean parse = rootJson.optString("parse", "1").equals("1");
							boolean jx = rootJson.optString("jx", "0").equals("1");
							String realUrl = rootJson.getString("url");
							String header = rootJson.optString("header", "");

							boolean isVideoFormat = realUrl.matches(".*\\.(mp4|m3u8|flv|avi|mkv|mov|wmv|webm|ts)(\\?.*)?$");
							if (parse || jx) {
								if (!isVideoFormat) {
									// 不是直链，则进行网页下载
	                                xt(realUrl, vodSeries.name);
	                                // Returns without dismissing the popup, because the callbacks
	                                // set in xt close it.
	                                return;
                                }
							}
							xz(realUrl, vodSeries.name, header);

							dismissDialog(progressDialog);
						} catch (Throwable th) {
							// Any failure, including a missing "url" key or bad header JSON from
							// xz, dismisses the dialog and shows the error toast on the main thread.
							th.printStackTrace();
							dismissDialog(progressDialog);
							new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getContext(), "下载错误，请反馈", Toast.LENGTH_SHORT).show());
						}
					}
				};

				// Returns at once; the worker closes the popup when it succeeds or fails.
				SourceViewModel.spThreadPool.execute(run);
				return;
			}
			// Other source types pass the episode's stored url as it is, with no headers.
			if (playType != 0 && playType != 1) {
                xz(vodSeries.url, vodSeries.name, "");
				return;
			}
			xz(vodSeries.url, vodSeries.name, "");

		} catch (Exception e) {
			Toast.makeText(getContext(), "下载错误，请反馈", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	public void xz(String url, String name, String header) {
		// Header JSON is copied key by key into a Bundle sent as "extra_headers", and malformed
		// JSON is rethrown unchecked, which the worker in xzz catches. The target activity is set
		// by explicit package and class name, and FLAG_ACTIVITY_NEW_TASK allows starting it from a
		// non-activity context.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));

		if (header != null && !header.isEmpty()) {
			Bundle headers = new Bundle();
			try {
				JSONObject headersObj = new JSONObject(header);
				Iterator<String> keys = headersObj.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					headers.putString(key, headersObj.getString(key));
				}
				intent.putExtra("extra_headers", headers);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}

		intent.putExtra("extra_filename", ypm + " " + name);
		intent.putExtra("secure_uri", false);
		intent.setClassName("idm.internet.download.manager.plus",
				"idm.internet.download.manager.Downloader");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityUtils.startActivity(intent);
	}

	public void xzqb() {
		Toast.makeText(getContext(), "敬请期待", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Loads the page in the parser and waits for it to report a media address. A found address
	 * goes to xz with no header JSON, an error shows a toast, and both paths close the popup.
	 */
	public void xt(String url, final String name) {
        VideoParserWebView parser = new VideoParserWebView(getContext());

        // 设置自定义 User-Agent
        parser.setUserAgent("Mozilla/5.0 (Linux; Android 10; SM-G981B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");

        // 开启调试模式
        parser.setDebugMode(true);

        parser.setCallback(new VideoParserWebView.VideoParserCallback() {
            @Override
            public void onVideoFound(String videoUrl, HashMap<String, String> headers) {
				xz(videoUrl, name, "");
				dismissDialog(progressDialog);
            }

            @Override
            public void onError(String error) {
                Log.e("VideoParser", "解析错误: " + error);
                Toast.makeText(getContext(), "获取失败请选择其他路线", Toast.LENGTH_LONG).show();
				dismissDialog(progressDialog);
            }

            @Override
            public void onPageFinished(String url) {
            }
        });

        parser.parseVideo(url);
	}

	/**
	 * Posts to the main looper so it can be called from worker threads and library callbacks; the
	 * null and isShow checks leave alone a popup that was never created or is already closed.
	 */
	private void dismissDialog(final BasePopupView dialog) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
				if (dialog != null && dialog.isShow()) {
					dialog.dismiss();
				}
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_all_xz;
    }
}
