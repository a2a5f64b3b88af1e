package cyvotra.bitspays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The verification rows, the bank account and the document upload. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    private static final String B = "9123456780";
    private static final String C = "9000000003";
    private static final int GREEN = 0xff16b707;

    private static Verification verification(String mobile) {
        Screens.prefs().edit().putString("mobile", mobile).commit();
        return Robolectric.buildActivity(Verification.class).setup().get();
    }

    /** The laid-out rows of the screen once the stub has answered, each as "TITLE STATUS". */
    private static List<String> rows(Verification screen) {
        Screens.await(() -> screen.rcAdapter != null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recyclerView2);
        assertEquals(screen.rcAdapter.getItemCount(), list.getChildCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.title5)).getText() + " " + status(screen, i).getText());
        }
        return rows;
    }

    private static TextView status(Verification screen, int row) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView2)).getChildAt(row).findViewById(R.id.status);
    }

    /** The next intent started with the given action, passing over others (such as permission requests). */
    private static Intent started(String action) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !action.equals(next.getAction()));
        return next;
    }

    @Test
    public void rowsShowStatusesInTheirColoursAndOpenTheirScreens() throws Exception {
        Verification screen = verification(B);
        assertEquals(Arrays.asList("BANK ACCOUNT COMPLETED", "AADHAR PENDING", "PANCARD REJECTED", "CANCLE CHEQUE REJECTED"), rows(screen));
        assertEquals(GREEN, status(screen, 0).getCurrentTextColor());
        for (int row = 1; row < 4; row++) {
            assertNotEquals(GREEN, status(screen, row).getCurrentTextColor());
        }

        Class<?>[] opens = {BankDetails.class, DocumentUpload.class, DocumentUpload.class, DocumentUpload.class};
        RecyclerView list = screen.findViewById(R.id.recyclerView2);
        for (int row = 0; row < 4; row++) {
            list.getChildAt(row).performClick();
            Intent next = Screens.nextStarted(0);
            assertEquals(opens[row].getName(), next.getComponent().getClassName());
            assertEquals(B, next.getStringExtra("username"));
        }
    }

    @Test
    public void noStatusRecordStillListsFourPendingRows() {
        assertEquals(Arrays.asList("BANK ACCOUNT PENDING", "AADHAR PENDING", "PANCARD PENDING", "CANCLE CHEQUE PENDING"),
                rows(verification("9000000099")));
    }

    @Test
    public void adapterKeepsItsOwnRowsAndARecycledRowLosesTheGreen() {
        Verification screen = verification(B);
        rows(screen);
        VerificationAdapter adapter = screen.rcAdapter;
        new VerificationAdapter(screen, new ArrayList<>());
        assertEquals(4, adapter.getItemCount());

        VerificationAdapter.ItemViewHolder holder = adapter.createViewHolder(screen.findViewById(R.id.recyclerView2), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(status(screen, 1).getCurrentTextColor(), ((TextView) holder.itemView.findViewById(R.id.status)).getCurrentTextColor());
    }

    @Test
    public void bankAccountIsPostedOnceCompleteAndTurnsPending() throws Exception {
        Screens.prefs().edit().putString("mobile", C).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankDetails.class).putExtra("username", C);
        BankDetails screen = Robolectric.buildActivity(BankDetails.class, intent).setup().get();
        Screens.type(screen, R.id.acc_no, "50100012345678");
        Screens.type(screen, R.id.acc_name, "Meena Iyer");
        Screens.type(screen, R.id.bank_name, "HDFC Bank");
        Screens.type(screen, R.id.upi_no, "meena@upi");
        screen.findViewById(R.id.btnSubmitbank).performClick();
        assertEquals("Please Fill All Bank Details", Screens.latestToast());
        assertNull("nothing is posted", ShadowDialog.getLatestDialog());

        Screens.type(screen, R.id.ifsc, "HDFC0000123");
        screen.findViewById(R.id.btnSubmitbank).performClick();
        Screens.await(() -> Screens.texts().contains("Your Request Send Successfully !! Admin will Contact Soon.. "));
        Screens.pressOk();
        assertEquals("BANK ACCOUNT PENDING", rows(Screens.follow(Verification.class)).get(0));
    }

    @Test
    public void documentsPickedFromGalleryAndCameraAreUploadedShownAndPending() throws Exception {
        Screens.prefs().edit().putString("mobile", C).commit();
        DocumentUpload screen = Robolectric.buildActivity(DocumentUpload.class).setup().get();
        Screens.await(() -> !screen.progressDoalog.isShowing());

        // Slot, and the gallery file it gets (null: a camera shot).
        int[] slots = {R.id.aadhar, R.id.aadhar2, R.id.img_pan, R.id.other1, R.id.other2, R.id.other3};
        String[] names = {"aadhar-front", null, "pancard", "other-one", "other-two", "other-three"};
        for (int i = 0; i < slots.length; i++) {
            screen.findViewById(slots[i]).performClick();
            AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
            if (names[i] != null) {
                File file = File.createTempFile(names[i] + "-", ".jpg");
                file.deleteOnExit();
                Files.write(file.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
                names[i] = file.getName();
                choice.getListView().performItemClick(null, 0, 0);
                shadowOf(screen).receiveResult(started(Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Screens.picked(file)));
            } else {
                choice.getListView().performItemClick(null, 1, 1);
                Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
                shadowOf(screen).receiveResult(started(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, shot);
                File saved = new File(screen.filePath3);
                assertTrue("camera shot saved: " + saved, saved.length() > 0);
                names[i] = saved.getName();
            }
        }

        screen.findViewById(R.id.upload).performClick();
        Screens.await(() -> Screens.texts().contains("Upload Success"));
        Screens.pressOk();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(5000).getComponent().getClassName());

        assertEquals(Arrays.asList("AADHAR PENDING", "PANCARD PENDING", "CANCLE CHEQUE PENDING"), rows(verification(C)).subList(1, 4));

        DocumentUpload again = Robolectric.buildActivity(DocumentUpload.class).setup().get();
        for (int i = 0; i < slots.length; i++) {
            int slot = slots[i];
            Screens.await(() -> again.findViewById(slot).getTag() instanceof Request
                    && (((Request) again.findViewById(slot).getTag()).isComplete() || ((Request) again.findViewById(slot).getTag()).isFailed()));
            String url = ReflectionHelpers.getField(again.findViewById(slot).getTag(), "model");
            assertTrue(url, url.startsWith("https://wallet-host.example/app/uploads/") && url.endsWith("-" + names[i]));
        }
    }
}
