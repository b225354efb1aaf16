/*
 * Holds a status pair and a list of rows. Each ResultsBean row keeps an id and two Index and
 * ZhangDie pairs, numbered 1 and 2, all as strings.
 */
package bravidor.cn.steelhomeindex.bean;

import java.util.List;

public class ZhiShuPriceInfo {

    private String Success;
    private String Message;
    /**
     * Neither class overrides toString, so printing shows class names and hashes; Results is null
     * until it is set.
     */
    private List<ResultsBean> Results;

    public String getMessage() {
        return Message;
    }

    public List<ResultsBean> getResults() {
        return Results;
    }

    public String getSuccess() {
        return Success;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResults(List<ResultsBean> results) {
        Results = results;
    }

    public void setSuccess(String success) {
        Success = success;
    }

    /**
     * Index1 goes with ZhangDie1 and Index2 with ZhangDie2. The pairs are separate fields, so a
     * third pair would need a new field pair and its accessors.
     */
    public static class ResultsBean {

        private String id;
        private String Index1;
        private String ZhangDie1;
        private String Index2;
        private String ZhangDie2;

        public String getId() {
            return id;
        }

        public String getIndex1() {
            return Index1;
        }

        public String getIndex2() {
            return Index2;
        }

        public String getZhangDie1() {
            return ZhangDie1;
        }

        public String getZhangDie2() {
            return ZhangDie2;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndex1(String index1) {
            Index1 = index1;
        }

        public void setIndex2(String index2) {
            Index2 = index2;
        }

        public void setZhangDie1(String zhangDie1) {
            ZhangDie1 = zhangDie1;
        }

        public void setZhangDie2(String zhangDie2) {
            ZhangDie2 = zhangDie2;
        }
    }
}
