/*
 * Plain holder for one wallet transaction. All seven values are kept as strings with no parsing or
 * validation, and they can be set through the full constructor or individually through the
 * setters.
 */
package cyvotra.bitspays;

public class Wallet {

    /**
     * Numeric and date values are stored as the raw strings supplied, so callers must parse them
     * if they need to calculate.
     */
    String id,category,type,quantity,amount,date,status;

    /**
     * The no-argument constructor leaves every field null until its setter is called.
     */
    public Wallet(){}

    public Wallet(String id,String category,String type,String quantity,String amount,String date,String status) {
        this.id = id;
        this.category = category;
        this.type = type;
        this.quantity = quantity;
        this.amount = amount;
        this.date = date;
        this.status = status;

    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



}
