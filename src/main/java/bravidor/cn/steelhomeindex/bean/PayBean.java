/*
 * Adds a channel order number and a fee to the shared BaseResults fields.
 */
package bravidor.cn.steelhomeindex.bean;

public class PayBean extends BaseResults {

    private String ChannelOrderNo;
    private double Fee;

    public String getChannelOrderNo() {
        return ChannelOrderNo;
    }

    public double getFee() {
        return Fee;
    }

    public void setChannelOrderNo(String channelOrderNo) {
        ChannelOrderNo = channelOrderNo;
    }

    public void setFee(double fee) {
        Fee = fee;
    }

    @Override
    public String toString() {
        // Joins the two fields with ===, so order A1 with fee 12 prints A1===12.0; the inherited
        // fields are left out.
        return ChannelOrderNo+"==="+Fee;
    }
}
