/*
 * Holds one detail response: a status pair, a table title and date, two picture addresses, a
 * picture date range and a list of rows. Each ResultsBean row carries pingming, weiprice, wpindex,
 * their two updown values, ZhangDieFlag, ShpiName, and its own PicURL and PicURL2. Every value is
 * kept as a String, including the ones that look numeric or date-like, so any arithmetic or date
 * comparison needs parsing first.
 */
package bravidor.cn.steelhomeindex.bean;

import java.util.List;

public class GetShpiDetailInfo {

    private String Success;
    private String Message;
    /**
     * PicURL and PicURL2 exist both here and in each row, so the response-level pictures and the
     * per-row pictures are separate values.
     */
    private String PicURL;
    private String PicURL2;
    private String TableTitle;
    private String TableDate;
    /**
     * Results is null until it is set. getResults hands back this same stored reference, so any
     * change made through the returned list shows up here.
     */
    private List<ResultsBean> Results;
    private String PicStartDate;
    private String PicEndDate;

    public String getMessage() {
        return Message;
    }

    public String getPicEndDate() {
        return PicEndDate;
    }

    public String getPicStartDate() {
        return PicStartDate;
    }

    public String getPicURL() {
        return PicURL;
    }

    public String getPicURL2() {
        return PicURL2;
    }

    public List<ResultsBean> getResults() {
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

    public void setMessage(String message) {
        Message = message;
    }

    public void setPicEndDate(String picEndDate) {
        PicEndDate = picEndDate;
    }

    public void setPicStartDate(String picStartDate) {
        PicStartDate = picStartDate;
    }

    public void setPicURL(String picURL) {
        PicURL = picURL;
    }

    public void setPicURL2(String picURL2) {
        PicURL2 = picURL2;
    }

    public void setResults(List<ResultsBean> results) {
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

    @Override
    public String toString() {
        return "GetShpiDetailInfo{" +
                "Success='" + Success + '\'' +
                ", Message='" + Message + '\'' +
                ", PicURL='" + PicURL + '\'' +
                ", PicURL2='" + PicURL2 + '\'' +
                ", TableTitle='" + TableTitle + '\'' +
                ", Results=" + Results +
                '}';
    }

    /**
     * The row type has the same simple name, ResultsBean, as the row types in PriceInfoBean and
     * ZhiShuPriceInfo. Code that uses more than one of them must qualify it as
     * GetShpiDetailInfo.ResultsBean.
     */
    public static class ResultsBean {

        private String pingming;
        private String weiprice;
        private String wpindex;
        private String weipriceupdown;
        private String wpindexupdown;
        /**
         * ZhangDieFlag is a free-form String; nothing here restricts which values it can hold.
         */
        private String ZhangDieFlag;
        private String PicURL;
        private String PicURL2;
        private String ShpiName;

        public String getPicURL() {
            return PicURL;
        }

        public String getPicURL2() {
            return PicURL2;
        }

        public String getPingming() {
            return pingming;
        }

        public String getShpiName() {
            return ShpiName;
        }

        public String getWeiprice() {
            return weiprice;
        }

        public String getWeipriceupdown() {
            return weipriceupdown;
        }

        public String getWpindex() {
            return wpindex;
        }

        public String getWpindexupdown() {
            return wpindexupdown;
        }

        public String getZhangDieFlag() {
            return ZhangDieFlag;
        }

        public void setPicURL(String picURL) {
            PicURL = picURL;
        }

        public void setPicURL2(String picURL2) {
            PicURL2 = picURL2;
        }

        public void setPingming(String pingming) {
            this.pingming = pingming;
        }

        public void setShpiName(String shpiName) {
            ShpiName = shpiName;
        }

        public void setWeiprice(String weiprice) {
            this.weiprice = weiprice;
        }

        public void setWeipriceupdown(String weipriceupdown) {
            this.weipriceupdown = weipriceupdown;
        }

        public void setWpindex(String wpindex) {
            this.wpindex = wpindex;
        }

        public void setWpindexupdown(String wpindexupdown) {
            this.wpindexupdown = wpindexupdown;
        }

        public void setZhangDieFlag(String zhangDieFlag) {
            ZhangDieFlag = zhangDieFlag;
        }

        @Override
        public String toString() {
            return "ResultsBean{" +
                    "pingming='" + pingming + '\'' +
                    ", weiprice='" + weiprice + '\'' +
                    ", wpindex='" + wpindex + '\'' +
                    ", weipriceupdown='" + weipriceupdown + '\'' +
                    ", wpindexupdown='" + wpindexupdown + '\'' +
                    ", ZhangDieFlag='" + ZhangDieFlag + '\'' +
                    ", PicURL='" + PicURL + '\'' +
                    ", PicURL2='" + PicURL2 + '\'' +
                    '}';
        }
    }
}
