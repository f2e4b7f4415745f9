/*
 * Builds JSON array text from tag lists by string concatenation and tests whether a tag appears in
 * a list. Tags with a dictionary id are written and matched by that id, others by name. One shared
 * instance is created lazily by getInstens.
 */
package com.syvenor.laborshare.utils;

import com.syvenor.laborshare.bean.ShareTag;
import com.syvenor.laborshare.bean.mydictmodel.MyDictModel1;

import java.util.List;

public class TagListUtils {

    private static TagListUtils tagListUtils;

    public static TagListUtils getInstens(){
        if(tagListUtils == null){
            tagListUtils = new TagListUtils();
        }

        return tagListUtils;
    }


    /**
     * Returns "" rather than "[]" for a null or empty list; e.g. tags (extId a, dict id 5) and
     * (name x, extId b) give [{"extId":"a", "dict":{"id":"5"}},{"name":"x","extId":"b"}].
     */
    public String getWorkStringTagList(List<ShareTag> tagList){
        String result = "";
        if(tagList != null && tagList.size() > 0){
            result += "[";
            for(int i = 0; i < tagList.size(); i++){
                ShareTag model = tagList.get(i);
                if(model.getDict() != null){
                    result = result + "{\"extId\":\"" + model.getExtId() + "\", \"dict\":{\"id\":\"" + model.getDict().getId() + "\"}}";
                }else {
                    result = result + "{\"name\":\"" + model.getName() + "\",\"extId\":\"" + model.getExtId() + "\"}";
                }

                // Commas go between elements only, none after the last.
                if(i < tagList.size() -1 ){
                    result += ",";
                }

            }
            result += "]";
        }

        return result;
    }

    /**
     * An id that is null or empty falls back to the name form; e.g. ids "3" and "" with names p
     * and q give [{"dict":{"id":"3"}},{"name":"q"}].
     */
    public String getStringTagList(List<MyDictModel1> tagList){
        String result = "";
        if(tagList != null && tagList.size() > 0){
            result += "[";
            for(int i = 0; i < tagList.size(); i++){
                MyDictModel1 model = tagList.get(i);
                if(model.getId() != null && !"".equals(model.getId())){
                    result = result + "{\"dict\":{\"id\":\"" + model.getId() + "\"}}";
                }else {
                    result = result + "{\"name\":\"" + model.getName() + "\"}";
                }

                if(i < tagList.size() -1 ){
                    result += ",";
                }

            }
            result += "]";
        }

        return result;
    }


    /**
     * True if any tag in list matches model, by dict id when the tag has one and by name
     * otherwise. The loop does not stop at a match, but result never returns to false; an empty
     * list gives false.
     */
    public boolean isBelongList(List<ShareTag> list, MyDictModel1 model){
        boolean result = false;
        for(ShareTag dataModel : list){
            if(dataModel.getDict() != null && dataModel.getDict().getId() != null){
                if(dataModel.getDict().getId().equals(model.getId())){
                    result = true;
                }
            }else {
                if(dataModel.getName() != null && dataModel.getName().equals(model.getName())){
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Same rule with one ShareTag against a list; the tag's own dict id, if present, decides which
     * comparison every element gets.
     */
    public boolean isBelongList(ShareTag shareTag, List<MyDictModel1> list){
        boolean result = false;
        for(MyDictModel1 dataModel : list){
            if(shareTag.getDict() != null && shareTag.getDict().getId() != null){
                if(shareTag.getDict().getId().equals(dataModel.getId())){
                    result = true;
                }
            }else {
                if(shareTag.getName() != null && shareTag.getName().equals(dataModel.getName())){
                    result = true;
                }
            }
        }
        return result;
    }
}
