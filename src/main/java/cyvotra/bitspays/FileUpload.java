/*
 * Shows the order passed in by the previous screen and lets the user tap the image view to pick a
 * payment image from the gallery. It then uploads that file with the order fields as one multipart
 * POST. The pick returns through onActivityResult, which records the file path and previews the
 * image; the upload button sends nothing until that path is set. The request goes through the
 * shared MySingletone queue. A body containing "Upload Successfully" shows FormPost's success
 * dialog leading to MainActivity, while any other body or a network error closes the wait dialog
 * and toasts.
 */
package cyvotra.bitspays;

import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;

import java.util.Map;

/**
 * Last step of a buy: the payment proof image, picked from the gallery, is uploaded with the order
 * that Buy priced and AdminBankDetails passed on.
 */
public class FileUpload extends OrderScreen {

    public static String BASE_URL = "https://wallet-host.example/app/buy_request.php";
    /**
     * Request code that tags the gallery pick, so onActivityResult acts only on that result.
     */
    private static final int GALLERY = 1;
    /**
     * Path of the picked image; null until one is picked.
     */
    String filePath;
    ImageView payment_img;
    Button upload;
    /**
     * Created for each upload and dismissed in both the response and the error listener, so it
     * closes whichever way the request ends.
     */
    ProgressDialog progressDoalog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and fills category, quantity, amount, type and username from the intent;
        // orderFields reads them at upload time.
        showOrder(R.layout.activity_file_upload);

        payment_img = (ImageView) findViewById(R.id.payment_img);
        upload = (Button) findViewById(R.id.upload);

        payment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, GALLERY);
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // filePath is set only by a successful pick, so this stops an upload with nothing
                // chosen.
                if (filePath == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Payment Image", Toast.LENGTH_LONG).show();
                } else {
                    progressDoalog = new ProgressDialog(FileUpload.this);
                    progressDoalog.setCancelable(false);
                    progressDoalog.setMessage("Please wait...");
                    progressDoalog.show();
                    imageUpload(filePath);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and leaves any earlier path and preview in
        // place.
        if (resultCode == RESULT_OK && requestCode == GALLERY) {
            Uri picUri = data.getData();
            // The resolved file path, not the URI, is what imageUpload later sends.
            filePath = getPath(picUri);
            payment_img.setImageURI(picUri);
        }
    }

    private void imageUpload(String imagePath) {
        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, BASE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                progressDoalog.dismiss();
                // Success is judged by the body text, not by the status code.
                if (response.contains("Upload Successfully")) {
                    FormPost.alertOneButton(FileUpload.this, MainActivity.class);
                } else {
                    Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressDoalog.dismiss();
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // The file goes under the part name image, and the order fields follow as string parts in
        // the order the LinkedHashMap keeps.
        smr.addFile("image", imagePath);
        for (Map.Entry<String, String> field : orderFields().entrySet()) {
            smr.addStringParam(field.getKey(), field.getValue());
        }
        // getmInstance creates the shared queue on its first call.
        MySingletone.getmInstance(getBaseContext()).addToRequestQueue(smr);
    }

    /**
     * The file path behind a gallery content URI, read the way DocumentUpload.getPath reads it.
     */
    private String getPath(Uri contentUri) {
        // Only the DATA column is requested, the one holding the media item's file path.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        // Called directly like this, loadInBackground runs the query on the calling thread, here
        // the UI thread inside onActivityResult.
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Only the first row is read, since a single-item content URI yields one row.
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }
}
