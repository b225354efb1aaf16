/*
 * Holds a status pair and a list of price rows; each ResultsBean row keeps Variety, ZhangDie and
 * price as strings.
 */
package bravidor.cn.steelhomeindex.bean;

import java.util.List;

public class PriceInfoBean {

    private String Success;
    private String Message;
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

    @Override
    public String toString() {
        return "PriceInfoBean{" +
                "Success='" + Success + '\'' +
                ", Message='" + Message + '\'' +
                ", Results=" + Results +
                '}';
    }

    public static class ResultsBean {

        private String Variety;
        private String ZhangDie;
        /**
         * price is the only lower-case field in the row, which matters to any mapper that matches
         * keys by field name.
         */
        private String price;

        public String getPrice() {
            return price;
        }

        public String getVariety() {
            return Variety;
        }

        public String getZhangDie() {
            return ZhangDie;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setVariety(String variety) {
            Variety = variety;
        }

        public void setZhangDie(String zhangDie) {
            ZhangDie = zhangDie;
        }
    }
}
