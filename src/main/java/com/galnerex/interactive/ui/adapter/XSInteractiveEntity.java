/*
 * Builds the top-level content entity from either a pending work detail or a textbook lesson's
 * practice categories, turning each category into an XSInteractiveItemEntity in order. Only
 * createEntity keeps the source detail, so getResultId and getTaskId read from it and depend on
 * that path.
 */
package com.galnerex.interactive.ui.adapter;

import android.support.annotation.NonNull;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 一级内容实体
 */

public class XSInteractiveEntity {
    public List<XSInteractiveItemEntity> list;
    public String title;
    public List<String> urls;
    public XSUnFinishWorkDetailEntity xsJobDetailEntity;

    /**
     * 映射
     */
    public static XSInteractiveEntity createEntity(@NonNull XSUnFinishWorkDetailEntity xsJobDetailEntity){
        XSInteractiveEntity xsInteractiveEntity = new XSInteractiveEntity();
        xsInteractiveEntity.xsJobDetailEntity = xsJobDetailEntity;
        // Title comes from task.getAstring and is null when there is no task.
        xsInteractiveEntity.title = xsJobDetailEntity.task != null ? xsJobDetailEntity.task.getAstring() : null;
        List<XSUnFinishWorkDetailEntity.CategoryBean> categoryEntities = xsJobDetailEntity.category;
        // With no categories the list field stays null instead of an empty list.
        if (categoryEntities!=null){
            List<XSInteractiveItemEntity> xsInteractiveItemEntities = new ArrayList<>();
            for (XSUnFinishWorkDetailEntity.CategoryBean itemEntity : categoryEntities) {
                XSInteractiveItemEntity entity = XSInteractiveItemEntity.createEntity(itemEntity);
                xsInteractiveItemEntities.add(entity);
            }
            xsInteractiveEntity.list = xsInteractiveItemEntities;
        }
        List<String> urls = xsJobDetailEntity.urls;
        // The URL list is the detail's own list object, not a copy.
        xsInteractiveEntity.urls = urls;
        return xsInteractiveEntity;
    }

    /**
     * 创建练习的 映射成 xsInteractiveEntity
     */
    public static XSInteractiveEntity createPracticeEntity(String headTitle,String lessonId,List<TextBookDetail.LessonsBean.CategorysBean> categorysBeans){
        XSInteractiveEntity xsInteractiveEntity = new XSInteractiveEntity();
        xsInteractiveEntity.title = headTitle;
        // When the category list fails isNotEmpty the list field is left null.
        if (CollectionUtils.isNotEmpty(categorysBeans)){
            List<XSInteractiveItemEntity> xsInteractiveItemEntities = new ArrayList<>();
            for (TextBookDetail.LessonsBean.CategorysBean itemEntity : categorysBeans) {
                // Every item gets the same lessonId.
                XSInteractiveItemEntity entity = XSInteractiveItemEntity.createPracticeEntity(itemEntity,lessonId);
                xsInteractiveItemEntities.add(entity);
            }
            xsInteractiveEntity.list = xsInteractiveItemEntities;
        }
        return xsInteractiveEntity;
    }

    /**
     * Returns "" without a task; xsJobDetailEntity must be set, which happens only in
     * createEntity.
     */
    public String getResultId() {
        return xsJobDetailEntity.task != null ? String.valueOf(xsJobDetailEntity.task.getId()) : "";
    }

    public String getTaskId() {
        return xsJobDetailEntity.task != null ? String.valueOf(xsJobDetailEntity.task.getTask_id()) : "";
    }

}
