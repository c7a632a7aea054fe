/*
 * Submits a work to the task service in three chained requests and reports progress through
 * OnCompositionWorkSubmitListener. submitDubbingWork and submitCompositionWork each build two maps
 * from getParamsMap, and only the first receives the per-item answer JSON under
 * question_and_answer[...] keys. setCache posts both maps through submitWorkByXTBC. When that
 * succeeds, submitTask sends the second map to submitCategoryTask, and only if the reply says
 * every item is complete does it send the same map, plus app_memo when set, to submitAllTasks.
 * Server error 3001 leads to the delete dialog, 3002 on the final request leads to the redo
 * dialog, and other errors go to the XSObserver default handler.
 */
package com.ixnevel.corelib.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkSubmitHelper
{

	/**
	 * Returns a new HashMap on each call, so the two maps the submit methods build are separate
	 * objects, and answer entries put into one leave the other untouched.
	 */
	public static Map<String, Object> getParamsMap(String resultId, String category)
	{
		HashMap<String, Object> params = new HashMap<>();
		params.put("result_id", resultId);
		params.put("category", category);
		return params;
	}

	/**
	 * 音频答案参数添加
	 *
	 * @param params
	 * @param contentId
	 * @param score
	 * @param quality
	 */
	private static void addAudioAnswerParams(@NonNull Map<String, Object> params,
	                                         @NonNull String contentId,
	                                         String score,
	                                         String quality)
	{
		// An empty score or quality becomes ""; quality text starting with "{" is parsed as a
		// JSONObject and any other text as a JSONArray, e.g. "[{...}]" gives an array.
		JSONObject answerJson = new JSONObject();
		try
		{
			answerJson.put("content_id", contentId);
			answerJson.put("score", TextUtils.isEmpty(score) ? "" : score);
			answerJson.put("quality", TextUtils.isEmpty(quality) ? "" : quality.startsWith("{") ?
					new JSONObject(quality) : new JSONArray(quality));
			//音频的结果 为空
			answerJson.put("result", "");
		}
		catch (JSONException e)
		{
			// If quality is not valid JSON, the exception stops filling the object after score,
			// yet the code below still stores this partial object without quality or result.
			e.printStackTrace();
		}
		// E.g. contentId "42" gives key "question_and_answer[42]"; storing the same contentId
		// again into the same map overwrites the earlier answer.
		String key = "question_and_answer[" + contentId + "]";
		params.put(key, answerJson);
	}


	/**
	 * 视频配音过程中使用
	 *
	 * @param mVideoDubbingEntity
	 */
	private static void addDubbingAnswerParams(@NonNull Map<String, Object> params, VideoDubbingEntity mVideoDubbingEntity)
	{
		// The try encloses the whole loop, so a JSONException on one subtitle ends the loop:
		// entries stored before it stay in params, while that subtitle and all later ones are left
		// out.
		try
		{
			List<VideoLetterEntity> videoLetterEntities = mVideoDubbingEntity.videoSubtitleList;
			for (int i = 0; i < videoLetterEntities.size(); i++)
			{
				VideoLetterEntity videoLetterEntity = videoLetterEntities.get(i);
				String score = videoLetterEntity.overall;
				String contentId = videoLetterEntity.vsubtitleId;
				String quality = videoLetterEntity.jsonString;
				JSONObject answerJson = new JSONObject();
				answerJson.put("content_id", videoLetterEntity.vsubtitleId);
				answerJson.put("score", TextUtils.isEmpty(score) ? "" : score);
				answerJson.put("quality", TextUtils.isEmpty(quality) ? "" : quality.startsWith("{") ? new JSONObject(quality) :
						new JSONArray(quality));
				//音频的结果 为空
				answerJson.put("result", "");
				// Subtitles sharing a vsubtitleId map to one key, so the last one in the list
				// wins.
				String key = "question_and_answer[" + contentId + "]";
				params.put(key, answerJson);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * 提交配音
	 *
	 * @param mVideoDubbingEntity
	 * @param listener
	 */
	public static void submitDubbingWork(VideoDubbingEntity mVideoDubbingEntity, String file, final OnCompositionWorkSubmitListener listener)
	{
		//提交任务
		if (listener != null)
		{
			// The dialog is shown on the caller's thread before any request; each outcome handled
			// by the observers in setCache and submitTask later ends with closeLoadingDialog.
			listener.showLoadingDialog();
		}
		//获取list参数
		Map<String, Object> options = getParamsMap(mVideoDubbingEntity.result, mVideoDubbingEntity.category);
		options.put("dubbing_uploadfile_url", file);

		// getOptions gets the same result_id, category and upload URL but no answers; it is the
		// map that submitTask and the final submitAllTasks receive.
		Map<String, Object> getOptions = getParamsMap(mVideoDubbingEntity.result, mVideoDubbingEntity.category);
		getOptions.put("dubbing_uploadfile_url", file);
		// Answers go only into options, which is sent only to submitWorkByXTBC.
		addDubbingAnswerParams(options, mVideoDubbingEntity);
		//缓存
		setCache(listener, options, getOptions);
	}


	/**
	 * 作文文章单句提交
	 *
	 * @param mCompositionWorkDataEntity
	 * @param score
	 * @param quality
	 * @param listener
	 */
	public static void submitCompositionWork(CompositionWorkDataEntity mCompositionWorkDataEntity,
	                                         String score,
	                                         String quality,
	                                         final OnCompositionWorkSubmitListener listener)
	{
		if (listener != null)
		{
			listener.showLoadingDialog();
		}
		//获取list参数
		Map<String, Object> options = getParamsMap(mCompositionWorkDataEntity.resultId, mCompositionWorkDataEntity.category);
		//获取one参数
		Map<String, Object> getOptions = getParamsMap(mCompositionWorkDataEntity.resultId, mCompositionWorkDataEntity.category);
		//细信息添加
		addAudioAnswerParams(options, mCompositionWorkDataEntity.contentId, score, quality);
		// Unlike the dubbing path, neither map carries an upload URL here; only options gets the
		// single answer keyed by the entity's contentId.
		setCache(listener, options, getOptions);
	}


	/**
	 * 缓存逻辑
	 *
	 * @param listener
	 * @param options
	 * @param getOptions
	 */
	private static void setCache(OnCompositionWorkSubmitListener listener, Map<String, Object> options,
	                             Map<String, Object> getOptions)
	{
		// Both maps go to submitWorkByXTBC on the io scheduler, and results are observed on the
		// Android main thread, so the listener callbacks below run on the UI thread. The response
		// body is ignored: any onNext just starts the next step.
		Api.instance()
				.getTaskService()
				.submitWorkByXTBC(options, getOptions)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new XSObserver<BaseEntity<List<String>>>()
				{
					@Override
					public void onNext(BaseEntity<List<String>> stringBaseEntity)
					{
						// Continues with getOptions, the map without answers, not with options.
						submitTask(getOptions, listener);
					}

					@Override
					public void onError(Throwable e)
					{
						if (e instanceof XSServerException)
						{
							int code = ((XSServerException) e).code;
							// Code 3001 shows the deleted-work dialog; all other errors reach
							// the default handler.
							if (code == 3001)
							{
								if (listener != null)
								{
									listener.showWorkDeleteDialig();
								}
							}
							else
							{
								super.onError(e);
							}
						}
						else
						{
							super.onError(e);
						}
						// Runs after either branch, so the loading dialog is closed after the
						// delete dialog and after the default handler alike.
						if (listener != null)
						{
							listener.closeLoadingDialog();
						}
					}
				});
	}

	/**
	 * 提交单句数据
	 *
	 * @param paramsMap
	 * @param listener
	 */
	private static void submitTask(final Map<String, Object> paramsMap, final OnCompositionWorkSubmitListener listener)
	{
		// Second step: reports the category submission and lets the server's reply decide whether
		// the whole work is submitted now.
		Api.instance().getTaskService().submitCategoryTask(paramsMap)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>()
				{
					@Override
					public void onNext(BaseEntity<XSSubmitResEntity> s)
					{
						XSSubmitResEntity data = s.data;
						// With null data, or while items remain incomplete, the dialog is
						// closed here and no further call is made.
						if ((data == null || !data.isCompleteAll) && listener != null)
						{
							listener.closeLoadingDialog();
						}
						if (data != null)
						{
							int totalScore = data.totalScore;
							boolean isCompleteAll = data.isCompleteAll;
							data.isRedo();
							// Only when every item is complete is the whole work submitted;
							// otherwise the loading dialog was already closed above.
							if (isCompleteAll)
							{
								//提交所有接口
								String appMemo = BuildConfigs.getInstance().getAppMemo();
								// app_memo is written into paramsMap itself, which is the
								// getOptions map created by the submit method, and only when
								// BuildConfigs holds a non-empty value.
								if (!TextUtils.isEmpty(appMemo)) {
									//写入tag
									paramsMap.put("app_memo", appMemo);
								}
								Api.instance()
										.getTaskService()
										.submitAllTasks(paramsMap)
										.subscribeOn(Schedulers.io())
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(new XSObserver<BaseEntity<Object>>()
										{
											@Override
											public void onNext(BaseEntity<Object> s)
											{
												if (listener != null)
												{
													// The dialog is closed before submitComplete is
													// called, so the listener's completion handling
													// starts with the dialog gone.
													listener.closeLoadingDialog();
													listener.submitComplete();
												}
											}

											@Override
											public void onError(Throwable e)
											{
												if (e instanceof XSServerException)
												{
													int code = ((XSServerException) e).code;
													switch (code)
													{
														case 3001:
															if (listener != null)
															{
																listener.showWorkDeleteDialig();
															}
															break;

														case 3002:
															// For 3002, the exception's result string is handed
															// to the redo dialog.
															String result = ((XSServerException) e).result;
															if (listener != null)
															{
																listener.showWorkRedoDialig(result);
															}
															break;
														default:
															super.onError(e);
															break;
													}
												}
												else
												{
													super.onError(e);
												}
												// Runs after every error branch, so the dialog
												// opened by the submit method is closed even when a
												// 3001 or 3002 dialog is shown.
												if (listener != null)
												{
													listener.closeLoadingDialog();
												}
											}
										});
							}
						}
					}

					@Override
					public void onError(Throwable e)
					{
						// Here the dialog is closed before the error is handled, whereas in
						// setCache it is closed afterwards.
						if (listener != null)
						{
							listener.closeLoadingDialog();
						}
						if (e instanceof XSServerException)
						{
							int code = ((XSServerException) e).code;
							switch (code)
							{
								case 3001:
									if (listener != null)
									{
										listener.showWorkDeleteDialig();
									}
									break;
								default:
									super.onError(e);
									break;
							}
						}
						else
						{
							super.onError(e);
						}
					}
				});
	}


	/**
	 * showLoadingDialog is called synchronously from the submit methods, and every other callback
	 * comes from an observer on the Android main thread. Callers may pass a null listener, in
	 * which case every callback is skipped.
	 */
	public interface OnCompositionWorkSubmitListener
	{
		void showLoadingDialog();

		void closeLoadingDialog();

		void showWorkDeleteDialig();

		void showWorkRedoDialig(String result);

		void submitComplete();
	}
}
