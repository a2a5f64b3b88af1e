/*
 * Holds one exchange record as plain strings, exactly as ExchangeHistory reads them from the
 * server JSON, and exposes them through getters and setters.
 */
package cyvotra.bitspays;

public class ExchangeSetter {

    /**
     * Nothing is parsed or validated. Quantity, amount and date keep the server's text, so any
     * numeric use needs explicit parsing by the caller.
     */
    String id, category,type,quantity,amount,date,status,recv_id;


    /**
     * Leaves every field null until the setters are called.
     */
    public ExchangeSetter(){

    }

    /**
     * Argument order matters. ExchangeHistory passes id, category, type, quantity, amount, date1,
     * status and currency_id2 in that order.
     */
    public ExchangeSetter(String id,String category,String type,String quantity,String amount,String date,String status,String recv_id){

        this.id = id;
        this.category=category;
        this.type=type;
        this.quantity=quantity;
        this.amount=amount;
        this.date=date;
        this.status=status;
        this.recv_id=recv_id;

    }
    public String getId()
    {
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

    public String getRecv_id() {
        return recv_id;
    }

    public void setRecv_id(String recv_id) {
        this.recv_id = recv_id;
    }
}
