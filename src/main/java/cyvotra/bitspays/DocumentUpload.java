/*
 * Lets the user view and replace up to six document images and send them to a server. On start,
 * FetchData posts the saved mobile number and loads the returned image URLs into the six
 * ImageViews with Glide. Tapping an image stores a slot number in click, then a dialog opens
 * either the gallery picker or the camera. onActivityResult uses that slot to keep a file path and
 * show a preview. The upload button sends every non-null path as one multipart POST with the
 * username, and a success reply leads back to MainActivity; progressDoalog is shared by the fetch
 * and upload flows.
 */
package cyvotra.bitspays;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentUpload extends AppCompatActivity {
    /**
     * Subdirectory under external storage where saveImage writes camera captures.
     */
    private static final String IMAGE_DIRECTORY = "/demonuts";

    /**
     * Equal to GALLERY (both 1), so a picker started from onRequestPermissionsResult is routed
     * through the GALLERY branch of onActivityResult.
     */
    static final int PICK_IMAGE_REQUEST = 1;
    /**
     * Same name as the literal passed to getSharedPreferences in onCreate.
     */
    public static final String mypreference = "mypref";

    /**
     * Slot numbers stored in click: aadhar "1", pan "2", aadhar2 "3", form16 "4", form16_2 "5",
     * form16_3 "6"; filePathN and upload part N follow the same numbering.
     */
    private ImageView aadhar, aadhar2, pan, form16, form16_2, form16_3;
    private Button upload;
    private ProgressBar progressBar;
    /**
     * filePathN is the local file for slot N and stays null until that slot gets a picture; null
     * paths are left out of the upload.
     */
    String filePath1, filePath2, filePath3, filePath4, filePath5, filePath6, mobile, username;
    /**
     * GALLERY serves both as the permission request code in imageBrowse and as the activity
     * request code for the picker; CAMERA only marks capture results.
     */
    private int GALLERY = 1, CAMERA = 2;
    SharedPreferences sharedpreferences;
    // Which image slot was tapped: "1".."6"
    String click = null;
    /**
     * The only permission request code onRequestPermissionsResult acts on; all other codes go to
     * super.
     */
    final int CODE_GALARRY_REQUEST = 999;
    public static String BASE_URL = "https://wallet-host.example/app/document_upload.php";
    final String FETCH_URL = "https://wallet-host.example/app/fetch_document_upload.php";
    /**
     * Both FetchData and the upload click replace this with a new dialog, and the callbacks
     * dismiss whichever one is current at that moment.
     */
    ProgressDialog progressDoalog;

    private ProgressDialog pd;
    public static final String mob = "mobile";
    public static final String pp = "pass";
    String cust_mobile, cust_name, acc_no, bank_name, type_account, ifsc, cust_email, assesment_year, category, residential, corporate, emp_category, pan_old,status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document_upload);

        sharedpreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

        // Empty string when no mobile is saved; this value is sent both by FetchData and as the
        // upload's username field.
        username = sharedpreferences.getString(mob, "");

        aadhar = (ImageView) findViewById(R.id.aadhar);
        aadhar2 = (ImageView) findViewById(R.id.aadhar2);
        pan = (ImageView) findViewById(R.id.img_pan);
        form16 = (ImageView) findViewById(R.id.other1);
        form16_2 = (ImageView) findViewById(R.id.other2);
        form16_3 = (ImageView) findViewById(R.id.other3);

        upload = (Button) findViewById(R.id.upload);
        pd = new ProgressDialog(this);

        // The fetch dialog cannot be cancelled, so it blocks interaction until the server replies
        // or the request fails.
        FetchData();

        aadhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // click must be set before imageBrowse, because onActivityResult reads it later to
                // decide which slot the picked image belongs to.
                click = "1";

                imageBrowse();
            }
        });


        aadhar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click = "3";
                imageBrowse();
            }
        });


        pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // pan is slot "2" even though it is wired third, so its path goes to filePath2 and
                // the "image2" part.
                click = "2";

                imageBrowse();

            }
        });

        form16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click = "4";
                imageBrowse();
            }

        });


        form16_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click = "5";
                imageBrowse();
            }

        });

        form16_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click = "6";
                imageBrowse();
            }

        });


        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is only queued here; Volley delivers callbacks on the main thread
                // after this handler returns, so progressDoalog is assigned before any callback
                // dismisses it.
                imageUpload(filePath1, filePath2, filePath3, filePath4, filePath5, filePath6);
                progressDoalog = new ProgressDialog(DocumentUpload.this);
                progressDoalog.setCancelable(false);
                progressDoalog.setMessage("Please wait...");
                progressDoalog.show();
            }
        });

    }

    private void imageBrowse() {
        // The permission request uses code GALLERY, and the action dialog is shown at once without
        // waiting for the grant result.
        ActivityCompat.requestPermissions(DocumentUpload.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, GALLERY);

        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped item: 0 opens the gallery, 1 opens the
                        // camera.
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, GALLERY);
    }

    private void takePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no output URI supplied, the camera app returns only a small bitmap in the "data"
        // extra, which onActivityResult reads.
        startActivityForResult(intent, CAMERA);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == CODE_GALARRY_REQUEST) {
            // An empty grantResults array (interrupted request) is handled like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, PICK_IMAGE_REQUEST);

            } else {
                Toast.makeText(getApplicationContext(), "You Do nit have Permission to access Gallary", Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the slot's previous path and preview unchanged.
        if (resultCode == RESULT_OK) {

            // Gallery results carry a content URI: getPath turns it into a file path for upload,
            // while the preview is loaded from the URI itself.
            if (requestCode == GALLERY) {
                // click was set by the slot listener that opened the picker, so it names the slot
                // for this result.
                if (click.equals("1")) {

                    Uri picUri = data.getData();
                    filePath1 = getPath(picUri);
                    Log.d("picUri", picUri.toString());
                    Log.d("filePath", String.valueOf(filePath1));
                    aadhar.setImageURI(picUri);
                } else if (click.equals("2")) {
                    Uri picUri = data.getData();
                    filePath2 = getPath(picUri);
                    Log.d("picUri", picUri.toString());
                    Log.d("filePath", String.valueOf(filePath2));
                    pan.setImageURI(picUri);

                } else if (click.equals("3")) {
                    Uri picUri = data.getData();
                    filePath3 = getPath(picUri);
                    Log.d("picUri", picUri.toString());
                    Log.d("filePath", String.valueOf(filePath3));
                    aadhar2.setImageURI(picUri);
                } else if (click.equals("4")) {
                    Uri picUri = data.getData();
                    filePath4 = getPath(picUri);
                    Log.d("picUri", picUri.toString());
                    Log.d("filePath", String.valueOf(filePath4));
                    form16.setImageURI(picUri);

                } else if (click.equals("5")) {
                    Uri picUri = data.getData();
                    filePath5 = getPath(picUri);
                    Log.d("picUri", picUri.toString());
                    Log.d("filePath", String.valueOf(filePath5));
                    form16_2.setImageURI(picUri);
                } else if (click.equals("6")) {
                    Uri picUri = data.getData();
                    filePath6 = getPath(picUri);
                    Log.d("picUri", picUri.toString());
                    Log.d("filePath", String.valueOf(filePath6));
                    form16_3.setImageURI(picUri);
                }

            } else if (requestCode == CAMERA) {
                if (click.equals("1")) {

                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

                    filePath1 = saveImage(thumbnail);
                    Log.d("filePath", filePath1);

                    aadhar.setImageBitmap(thumbnail);
                } else if (click.equals("2")) {
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    filePath2 = saveImage(thumbnail);

                    pan.setImageBitmap(thumbnail);
                } else if (click.equals("3")) {
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    filePath3 = saveImage(thumbnail);

                    aadhar2.setImageBitmap(thumbnail);
                } else if (click.equals("4")) {
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    filePath4 = saveImage(thumbnail);

                    form16.setImageBitmap(thumbnail);
                } else if (click.equals("5")) {
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    filePath5 = saveImage(thumbnail);

                    form16_2.setImageBitmap(thumbnail);
                } else if (click.equals("6")) {
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    filePath6 = saveImage(thumbnail);

                    form16_3.setImageBitmap(thumbnail);
                }
            }
        }
    }


    /**
     * Builds one multipart POST with a file part for each non-null path. A reply containing
     * "Upload Successfully" opens the success alert; any other reply is shown as a toast and
     * returns to MainActivity. A network or HTTP error dismisses the dialog, shows the error
     * message and stays on this screen.
     */
    private void imageUpload(final String imagePath1, final String imagePath2, final String imagePath3, final String imagePath4, final String imagePath5, final String imagePath6) {

        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, BASE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    progressDoalog.dismiss();
                    // This is a substring match, so any response body that includes the phrase
                    // counts as success.
                    if (response.contains("Upload Successfully")) {
                        alertOneButton();

                    } else {
                        progressDoalog.dismiss();

                        Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();

                        // Calling finish before startActivity still launches MainActivity; it only
                        // removes this screen from the back stack.
                        Intent i = new Intent(DocumentUpload.this, MainActivity.class);
                        finish();
                        startActivity(i);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (progressDoalog != null) {
                    progressDoalog.dismiss();
                }
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Slots never filled are skipped; for example, if only aadhar and pan were picked, the
        // request holds just the "image" and "image2" parts.
        if (imagePath1 != null) {
            smr.addFile("image", imagePath1);
        }
        if (imagePath2 != null) {
            smr.addFile("image2", imagePath2);
        }
        if (imagePath3 != null) {
            smr.addFile("image3", imagePath3);
        }
        if (imagePath4 != null) {
            smr.addFile("image4", imagePath4);
        }
        if (imagePath5 != null) {
            smr.addFile("image5", imagePath5);
        }
        if (imagePath6 != null) {
            smr.addFile("image6", imagePath6);
        }
        smr.addStringParam("username", username);
        // Hands the request to the queue held by MySingletone; the listeners above run when it
        // completes.
        MySingletone.getmInstance(getBaseContext()).addToRequestQueue(smr);
    }

    /**
     * Resolves a content URI to a filesystem path by querying the MediaStore DATA column and
     * reading the first row. loadInBackground is called directly, so the query runs synchronously
     * on the calling thread.
     */
    private String getPath(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out; it finishes this screen and opens
     * MainActivity.
     */
    public void alertOneButton() {
        new AlertDialog.Builder(this)

                .setTitle("Upload Success")
                .setMessage("Thank you")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent i = new Intent(DocumentUpload.this, MainActivity.class);
                        finish();
                        startActivity(i);
                    }
                })
                .show();
    }

    /**
     * Posts the mobile number and expects a JSON array of objects holding six image URLs. Every
     * element loads into the same six views, so with several elements the last one's URLs are the
     * ones shown. A missing key throws JSONException, which is caught, so views after the failing
     * key keep their current content.
     */
    public void FetchData() {
        progressDoalog = new ProgressDialog(DocumentUpload.this);
        progressDoalog.setCancelable(false);
        progressDoalog.setMessage("Please wait...");
        progressDoalog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("mobile", username);

        client.post(FETCH_URL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Dismissed before parsing, so a malformed reply cannot leave the blocking dialog
                // on screen.
                progressDoalog.dismiss();
                try {
                    JSONArray array = new JSONArray(responseString);
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject product = array.getJSONObject(i);

                        Glide.with(getApplicationContext()).load(product.getString("other1")).into(form16);
                        Glide.with(getApplicationContext()).load(product.getString("other2")).into(form16_2);
                        Glide.with(getApplicationContext()).load(product.getString("other3")).into(form16_3);
                        Glide.with(getApplicationContext()).load(product.getString("adhar1")).into(aadhar);
                        Glide.with(getApplicationContext()).load(product.getString("adhar2")).into(aadhar2);
                        Glide.with(getApplicationContext()).load(product.getString("pancard")).into(pan);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDoalog.hide();
                // Only 404 and 500 get specific messages; every other status, including 0 when no
                // response arrived, is reported as a connectivity problem.
                if (statusCode == 404) {
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please connect to Internet and try again!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, then writes it to a file named by the
     * current time in milliseconds. Returns the absolute path, or an empty string if creating or
     * writing the file throws IOException.
     */
    public String saveImage(Bitmap myBitmap) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);


        File wallpaperDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }

        try {
            File f = new File(wallpaperDirectory, Calendar.getInstance()
                    .getTimeInMillis() + ".jpg");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());

            // Registers the new file with the media scanner so gallery apps can list it; the scan
            // runs asynchronously.
            MediaScannerConnection.scanFile(this,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();
            Log.d("TAG", "File Saved::---&gt;" + f.getAbsolutePath());

            return f.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }


}
