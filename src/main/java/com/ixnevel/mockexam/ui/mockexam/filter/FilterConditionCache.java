/*
 * Keeps the user's mock-exam filter choices in process-wide singletons. mParams maps each filter
 * slot (0 area, 1 grade, 2 type, 3 status) to the chosen ConditionDetailEntity, and
 * MemoryConditionCache keeps per-slot scroll and select positions plus the active tab under key 4.
 * getConditionData supplies the filter option lists, from a static field when already loaded or
 * from the network otherwise. After a network load, saved choices are read back from shared
 * preferences and each saved id is turned into the list index of the matching option. Display text
 * and request parameters are built from mParams, falling back to "all" labels or "0".
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.example.ui.utils.XSResourceUtil;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.mockexam.R;
import com.galnerex.mrouter.core.BuildConfigs;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterConditionCache {
    private static FilterConditionCache instance = new FilterConditionCache();

    /**
     * Option lists loaded for the isHear mode and for the other mode; each stays null until
     * getConditionData stores a response, and resetCache clears both.
     */
    private static MockFilterEntity sConditionEntity;
    private static MockFilterEntity sConditionEntityV2;

    /**
     * Slot number to chosen condition; only keys 0 to 3 are read by the text, param and sync
     * methods.
     */
    private SparseArray<ConditionDetailEntity> mParams = new SparseArray<>();

    /**
     * Clears both option lists and both singleton caches, so the next getConditionData goes to the
     * network again.
     */
    public static void resetCache() {
        sConditionEntity = null;
        sConditionEntityV2 = null;
        MemoryConditionCache.getSingleInstance().reset();
        FilterConditionCache.getSingleInstance().reset();
    }

    public static FilterConditionCache getSingleInstance() {
        return instance;
    }

    @NonNull
    public static String[] getConditionTxt() {
        // Returns area, grade and type text in that order; status is not included.
        return new String[]{getSingleInstance().getFilterAreaText(),getSingleInstance().getFilterGradeText(),getSingleInstance().getFilterTypeText()};
    }


    public void saveConditionDetail(int selectPosition,ConditionDetailEntity entity){
        mParams.put(selectPosition,entity);
    }

    public void reset(){
        mParams.clear();
    }

    /**
     * A missing entry or an id of 0 means no choice, so the slot's "all" label is shown; for
     * example, type 1 with nothing saved gives the all-grade string. Otherwise the saved txt is
     * returned.
     */
    private String getFilterTxt(int type){
        ConditionDetailEntity entity=mParams.get(type);
        String txt;
        if(entity==null||entity.id==0){
            String[] conditions=new String[4];
            conditions[0]=XSResourceUtil.getString(R.string.ssound_txt_filter_all_mock_exam);
            conditions[1]=XSResourceUtil.getString(R.string.ssound_txt_filter_all_grade);
            conditions[2]=XSResourceUtil.getString(R.string.ssound_txt_filter_all_category);
            conditions[3]=XSResourceUtil.getString(R.string.ssound_txt_filter_all_status);
            txt= conditions[type];
        }else{
            txt=entity.txt;
        }

        return txt;
    }

    /**
     * Turns a saved option value into its position in the loaded list. It reads
     * getFilterEntity(isHear), so the option list for that mode must already be loaded.
     */
    private void syncSelectPosition(boolean isHear,int type,int value){

        switch (type) {
            case 0: {
                List<MockFilterEntity.AreaBean> mockList = getFilterEntity(isHear).getArea();
                int size = mockList.size();
                for (int i = 0; i < size; i++) {
                    MockFilterEntity.AreaBean areaBean = mockList.get(i);
                    // The first option whose value equals the saved id wins, and its index becomes
                    // both scroll and select position. For grade values [0, 7, 8] and saved id 8,
                    // this stores (2, 2) under slot 1. With no match nothing is stored, and
                    // getCondition later yields (0, 0).
                    if (areaBean.getValue() == value) {
                        saveCondition(0, i, i);
                        break;
                    }
                }
            }
            break;
            case 1: {
                List<MockFilterEntity.GradeBean> tabs = getFilterEntity(isHear).getGrade();
                int size = tabs.size();
                for (int i = 0; i < size; i++) {
                    MockFilterEntity.GradeBean categoryBean = tabs.get(i);
                    if (categoryBean.getValue() == value) {
                        saveCondition(1, i, i);
                        break;
                    }
                }
            }
            break;
            case 2: {
                List<MockFilterEntity.TypeBean> tabs = getFilterEntity(isHear).getType();
                int size = tabs.size();
                for (int i = 0; i < size; i++) {
                    MockFilterEntity.TypeBean categoryBean = tabs.get(i);
                    if (categoryBean.getValue() == value) {
                        saveCondition(2, i, i);
                        break;
                    }
                }
            }
            break;
            case 3: {
                List<MockFilterEntity.StatusBean> tabs = getFilterEntity(isHear).getStatus();
                int size = tabs.size();
                for (int i = 0; i < size; i++) {
                    MockFilterEntity.StatusBean categoryBean = tabs.get(i);
                    if (categoryBean.getValue() == value) {
                        saveCondition(3, i, i);
                        break;
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    private MockFilterEntity getFilterEntity(boolean isHear){
        return isHear?sConditionEntity:sConditionEntityV2;
    }

    /**
     * Writes all of mParams as one JSON string, using a separate preference key per mode.
     */
    public void saveDiskCondition(boolean isHear){
        Gson gson=new Gson();
        String str=gson.toJson(mParams);
        XSSpUtil.getSingleInstance().putString(isHear?"mock_filter_key":"mock_filter_key_v1",str);
    }

    /**
     * Merges saved entries into mParams with put, overwriting matching slots but leaving other
     * slots as they are. An empty or missing string changes nothing.
     */
    public void loadDiskCondition(boolean isHear){
        Gson gson = new Gson();
        String res=XSSpUtil.getSingleInstance().getString(isHear?"mock_filter_key":"mock_filter_key_v1");
        if(TextUtils.isEmpty(res)){

        }else{
            // Parsed into a raw SparseArray, so each value comes back as a generic LinkedTreeMap
            // rather than a ConditionDetailEntity and is rebuilt field by field below.
            SparseArray<ConditionDetailEntity> params= gson.fromJson(res,SparseArray.class);
            if(params!=null){
                int size=params.size();

                for (int i = 0; i < size; i++) {
                    int key=params.keyAt(i);
                    Object object=params.get(key);
                    if(object instanceof LinkedTreeMap){
                        LinkedTreeMap<String,Object> map= (LinkedTreeMap<String, Object>) object;
                        ConditionDetailEntity entity=new ConditionDetailEntity();
                        // Gson reads JSON numbers as Double, so the id is rounded back to int; for
                        // example, 3.0 becomes 3.
                        entity.id= (int) Math.round(((Double) map.get("id")));
                        entity.isSelected=(Boolean) map.get("isSelected");
                        entity.txt=(String) map.get("txt");
                        mParams.put(key,entity);
                    }
                }
            }

        }
    }

    /**
     * Any exception while reading or parsing the saved string is dropped, so the position sync
     * still runs on whatever mParams already holds.
     */
    public void syncDiskToMemory(boolean isHear){
        try {
            loadDiskCondition(isHear);
        }catch (Exception e){

        }

        syncConditionToMemory(isHear);
    }

    /**
     * Both caches are cleared first so that choices held for the other mode do not mix into the
     * entries loaded for this one.
     */
    public void reload(boolean isHear) {
        reset();
        MemoryConditionCache.getSingleInstance().reset();
        syncDiskToMemory(isHear);
    }

    /**
     * Only slots 0 to 3 are synced; each passes its saved id to syncSelectPosition as the value to
     * look up.
     */
    public void syncConditionToMemory(boolean isHear){
        int size= mParams.size();
        for (int i = 0; i < size; i++) {
            int key=mParams.keyAt(i);
            ConditionDetailEntity conditionDetailEntity=mParams.get(key);
            switch (key){
                case 0:
                    syncSelectPosition(isHear,0,conditionDetailEntity.id);

                    break;
                case 1:
                    syncSelectPosition(isHear,1,conditionDetailEntity.id);
                    break;
                case 2:
                    syncSelectPosition(isHear,2,conditionDetailEntity.id);
                    break;
                case 3:
                    syncSelectPosition(isHear,3,conditionDetailEntity.id);
                    break;
                default:
                    break;
            }
        }
    }

    public String getFilterAreaText() {
        return getFilterTxt(0);
    }

    public String getFilterGradeText() {
        return getFilterTxt(1);
    }

    public String getFilterTypeText(){
            return getFilterTxt(2);
    }

    public String getFilterStatusText(){
            return getFilterTxt(3);
    }


    /**
     * Slot 1 becomes "grade" and slot 2 becomes "type". Any slot without an entry is filled with
     * "0", so the map always has all four keys. For example, only area id 5 saved gives area=5,
     * grade=0, type=0, status=0.
     */
    public Map<String,String> getFilterParams(){
        Map<String,String> map=new HashMap<>();
        int size=mParams.size();
        String area="area";
        String type="type";
        String grade="grade";
        String status="status";
        for (int i = 0; i < size; i++) {
            int key=mParams.keyAt(i);
            ConditionDetailEntity conditionDetailEntity=mParams.get(key);
            switch (key){
                case 0:
                    map.put(area,String.valueOf(conditionDetailEntity.id));
                    break;
                case 1:
                    map.put(grade,String.valueOf(conditionDetailEntity.id));
                    break;
                case 2:
                    map.put(type,String.valueOf(conditionDetailEntity.id));
                    break;
                case 3:
                    map.put(status,String.valueOf(conditionDetailEntity.id));
                    break;
                default:
                    break;
            }
        }
        if(!map.containsKey(area)){
            map.put(area,"0");
        }
        if(!map.containsKey(type)){
            map.put(type,"0");
        }
        if(!map.containsKey(grade)){
            map.put(grade,"0");
        }
        if(!map.containsKey(status)){
            map.put(status,"0");
        }

        return map;
    }


    /**
     * Delivers a single option entity to xsObserver: the cached one if present, otherwise the one
     * fetched for the mode chosen by isHear.
     */
    public void getConditionData(final boolean isHear, final XSObserver<MockFilterEntity> xsObserver){

        HashMap<String,String> params=new HashMap<>();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        params.put("type_speak_listen", isHear?"1":"0");
        // The map runs on the io scheduler. It stores the response in the static field before
        // syncDiskToMemory, because the sync looks options up through getFilterEntity.
        Observable<MockFilterEntity> netMockObservable = Api.instance().getMockExamService()
                .getMockExamCondition(params)
                .subscribeOn(Schedulers.io())
                .map(new Function<BaseEntity<MockFilterEntity>, MockFilterEntity>() {
            @Override
            public MockFilterEntity apply(BaseEntity<MockFilterEntity> baseEntity) throws Exception {
                MockFilterEntity mockFilterEntity;
                if (baseEntity == null) {
                    mockFilterEntity = null;
                } else {
                    mockFilterEntity = baseEntity.data;
                    if(isHear){
                        sConditionEntity=mockFilterEntity;
                    }else{
                        sConditionEntityV2=mockFilterEntity;
                    }
                    syncDiskToMemory(isHear);
                }
                return mockFilterEntity;
            }
        }).observeOn(AndroidSchedulers.mainThread());

        // Emits the cached entity for this mode if there is one, then completes; with no cache it
        // completes empty.
        Observable<MockFilterEntity> tObservable = Observable.create(new ObservableOnSubscribe<MockFilterEntity>() {

            @Override
            public void subscribe(ObservableEmitter<MockFilterEntity> e) throws Exception {
                if(isHear){
                    if (sConditionEntity != null) {
                        e.onNext(sConditionEntity);
                    }
                }else{
                    if (sConditionEntityV2 != null) {
                        e.onNext(sConditionEntityV2);
                    }
                }
                e.onComplete();
            }
        });

        // concat only subscribes to the network source after the cache source completes.
        // firstElement keeps the first item, so a cache hit means no request is made.
        Observable<MockFilterEntity> concat = Observable.concat(tObservable, netMockObservable);
        concat.firstElement().toObservable().subscribe(new XSObserver<MockFilterEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                xsObserver.onSubscribe(d);
            }

            @Override
            public void onNext(MockFilterEntity mockFilterEntity) {
                // A null item leaves the previous static value in place, and that value is what
                // the caller receives.
                if (isHear) {
                    if(mockFilterEntity!=null){
                        sConditionEntity = mockFilterEntity;
                    }
                    xsObserver.onNext(sConditionEntity);
                } else {
                    if(mockFilterEntity!=null){
                        sConditionEntityV2 = mockFilterEntity;
                    }
                    xsObserver.onNext(sConditionEntityV2);
                }

            }

            @Override
            public void onComplete() {
                xsObserver.onComplete();
            }

        });
    }

    /**
     * Per-slot positions keyed by slot number; key 4 records which filter tab is open.
     */
    public static class MemoryConditionCache {
        public static final int TYPE_STATUS = 3;
        /**
         * Its selectPosition holds the open tab index rather than an option position.
         */
        private static final int TYPE_SELECT_CONDITION = 4;//筛选的tab

        private static final int TYPE_AREA = 0;
        private static final int TYPE_GRADE = 1;
        private static final int TYPE_CATEGORY = 2;


        static MemoryConditionCache instance = new MemoryConditionCache();

        private final SparseArray<Condition> mMap = new SparseArray<>();

        private MemoryConditionCache() {

        }

        public static MemoryConditionCache getSingleInstance() {
            return instance;
        }

        public static Condition create(int scrollPosition, int selectPosition) {
            return new Condition(scrollPosition, selectPosition);
        }

        public void reset() {
            mMap.clear();
        }


        public void saveCondition(int type, Condition condition) {
            mMap.put(type, condition);
        }

        /**
         * A missing type yields a new (0, 0) Condition that is not stored, so callers get a value
         * without changing the map.
         */
        Condition getCondition(int type) {
            Condition condition = mMap.get(type);
            if (condition == null) {
                condition = create(0, 0);
            }
            return condition;
        }

        public static class Condition {
            int scrollPosition, selectPosition;

            Condition(int scrollPosition, int selectPosition) {
                this.scrollPosition = scrollPosition;
                this.selectPosition = selectPosition;
            }

        }

    }

    /**
     * Returns the open tab index, or 0 when none has been saved.
     */
    public int getSelectCondition() {//筛选的tab
        MemoryConditionCache.Condition condition = getCondition(MemoryConditionCache.TYPE_SELECT_CONDITION);
        int v = 0;
        if (condition != null) {
            v = condition.selectPosition;
        }
        return v;
    }

    /**
     * Stores the tab index under key 4 with scroll position 0.
     */
    public void saveSelectCondition(int position) {//筛选的tab
        saveCondition(MemoryConditionCache.TYPE_SELECT_CONDITION, 0, position);
    }

    /**
     * Updates the select position of whichever tab is currently open, keeping that tab's stored
     * scroll position. For example, with tab 2 open and (5, 1) saved, passing 3 stores (5, 3);
     * with nothing saved for the tab, the stored value is (0, 3).
     */
    public void saveSelectConditionDetail(int selectPosition) {//筛选的tab
        int type = getSelectCondition();
        MemoryConditionCache.Condition condition = getCondition(type);
        if (condition == null) {
            condition = MemoryConditionCache.create(0, 1);
        }
        condition.selectPosition = selectPosition;
        saveCondition(type, condition);
    }

    /**
     * Builds a new Condition each time, so a previously saved scroll position for that type is
     * replaced.
     */
    private void saveCondition(int type, int scrollPosition, int selectPosition) {
        saveCondition(type, MemoryConditionCache.create(scrollPosition, selectPosition));
    }

    private void saveCondition(int type, MemoryConditionCache.Condition condition) {
        MemoryConditionCache.getSingleInstance().saveCondition(type, condition);

    }

    public MemoryConditionCache.Condition getCondition(int type) {
        return MemoryConditionCache.getSingleInstance().getCondition(type);
    }
}
