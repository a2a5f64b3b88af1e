/*
 * Holder for one rate row, with currency, type, buy rate, sale rate and image source all stored as
 * strings so the values display exactly as received. The adapter reads currency, sale, buy and
 * image; type is stored but is not read there.
 */
package cyvotra.bitspays;

public class ActivityStyle8Model {

    private String currency,type,sale_rate,buy_rate,img;

    /**
     * The argument order puts buy_rate before sale_rate, so callers must pass the buy value third.
     */
    public ActivityStyle8Model(String currency,String type, String buy_rate, String sale_rate, String img) {
        this.currency = currency;
        this.type = type;
        this.sale_rate = sale_rate;
        this.buy_rate = buy_rate;
        this.img = img;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public ActivityStyle8Model(){

    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getSale_rate() {
        return sale_rate;
    }

    public void setSale_rate(String rate) {
        sale_rate = rate;
    }

    public String getBuy_rate() {
        return buy_rate;
    }

    public void setBuy_rate(String rate) {
        buy_rate = rate;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
