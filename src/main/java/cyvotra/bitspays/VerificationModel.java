/*
 * Immutable holder for one verification entry: three strings set in the constructor and read back
 * through getters.
 */
package cyvotra.bitspays;

/**
 * One verification row: what is verified, its status text and its icon URL.
 */
public class VerificationModel {

    /**
     * No setters, so the values never change after construction.
     */
    private String bank, status, img;

    public VerificationModel(String bank, String status, String img) {
        this.bank = bank;
        this.status = status;
        this.img = img;
    }

    public String getBank() {
        return bank;
    }

    public String getStatus() {
        return status;
    }

    public String getImg() {
        return img;
    }
}
