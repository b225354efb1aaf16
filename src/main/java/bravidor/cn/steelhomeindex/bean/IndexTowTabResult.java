/*
 * Holds a table response: status, a title and date, a picture date range, a ZhangDiePos string, a
 * title list, and rows in Results where each row is a list of strings. Nothing here checks that a
 * row's length matches the size of title.
 */
package bravidor.cn.steelhomeindex.bean;

import java.util.List;

public class IndexTowTabResult {

    private String Success;
    private String Message;
    private String TableTitle;
    private String TableDate;
    private String PicStartDate;
    private String PicEndDate;
    private String ZhangDiePos;
    /**
     * title is the only lower-case field among capitalized ones. A mapper that matches JSON keys
     * by field name, such as Gson by default, looks for the key title, not Title.
     */
    private List<String> title;
    /**
     * The rows are nested lists: Results.get(0).get(1) is the second cell of the first row. Either
     * level stays null if it is never set.
     */
    private List<List<String>> Results;

    public String getMessage() {
        return Message;
    }

    public String getPicEndDate() {
        return PicEndDate;
    }

    public String getPicStartDate() {
        return PicStartDate;
    }

    public List<List<String>> getResults() {
        return Results;
    }

    public String getSuccess() {
        return Success;
    }

    public String getTableDate() {
        return TableDate;
    }

    public String getTableTitle() {
        return TableTitle;
    }

    public List<String> getTitle() {
        return title;
    }

    public String getZhangDiePos() {
        return ZhangDiePos;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setPicEndDate(String picEndDate) {
        PicEndDate = picEndDate;
    }

    public void setPicStartDate(String picStartDate) {
        PicStartDate = picStartDate;
    }

    public void setResults(List<List<String>> results) {
        Results = results;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    public void setTableDate(String tableDate) {
        TableDate = tableDate;
    }

    public void setTableTitle(String tableTitle) {
        TableTitle = tableTitle;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    public void setZhangDiePos(String zhangDiePos) {
        ZhangDiePos = zhangDiePos;
    }
}
