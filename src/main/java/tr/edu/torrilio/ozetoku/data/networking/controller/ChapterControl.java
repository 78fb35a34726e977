/*
 * Fetches course chapters from the course-summary service, by department or by a search word.
 */
package tr.edu.torrilio.ozetoku.data.networking.controller;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import tr.edu.torrilio.ozetoku.data.networking.models.ChapterModel;
import tr.edu.torrilio.ozetoku.data.networking.models.INameModel;
import tr.edu.torrilio.ozetoku.ui.customviews.LoadingDialog;

/**
 * chapter **
 */
public class ChapterControl implements IController {
    static final Type CHAPTER_LIST = new TypeToken<ArrayList<ChapterModel>>() {
    }.getType();

    LoadingDialog mLoadingDialog;

    public ChapterControl(LoadingDialog loadingDialog) {
        mLoadingDialog = loadingDialog;
    }

    /**
     * The chapters of the courses of one department, found by its sub-program id. Throws on any
     * failure, an unknown id included.
     */
    public ArrayList<INameModel> GetChapterListByType(String subProgramId) throws Exception {
        ArrayList<ChapterModel> chapters = ServiceClient.get("Chapter?subProgramId=" + ServiceClient.encode(subProgramId), CHAPTER_LIST);
        return new ArrayList<INameModel>(chapters);
    }

    /**
     * The chapters that match word; type 2 matches the course name. Throws on any failure.
     */
    public ArrayList<ChapterModel> GetChapterListByType(String word, int type) throws Exception {
        return ServiceClient.get("Chapter/Search?type=" + type + "&word=" + ServiceClient.encode(word), CHAPTER_LIST);
    }
}
