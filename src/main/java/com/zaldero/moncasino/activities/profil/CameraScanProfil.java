/*
 * Takes a photo with the device's camera app and reads a barcode from it with ZXing. takePicture
 * checks the camera permission, asking for it when needed, and starts the capture with a temporary
 * file as output. The permission answer comes back to onRequestPermissionsResult, which calls
 * takePicture again. onActivityResult then runs decodePhoto on that file, deletes it, and either
 * returns the text to the caller or shows an error message and waits for the photo button.
 * decodePhoto shrinks the image before decoding and tries it twice: as taken, and turned by 90
 * degrees.
 */
package com.zaldero.moncasino.activities.profil;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.DialogBoxManager;
import com.zaldero.moncasino.models.logic.GestionGlyphes;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scan du code-barres de la carte (ProfilActivity, REQUEST_CODE_SCAN). Prend une photo avec
 * l'appareil photo, lit le code-barres de la photo (ZXing) et renvoie le texte lu dans
 * "scanbarcode" avec RESULT_OK. Si rien n'est lu, un message s'affiche et l'utilisateur peut
 * reprendre une photo. Retour : RESULT_CANCELED.
 */
@UseA4S
public class CameraScanProfil extends Activity {

    private final String TAG = CameraScanProfil.class.getSimpleName();
    /**
     * The two request codes tell the capture result in onActivityResult apart from the permission
     * answer in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 2227;
    private static final int MY_REQUEST_CODE_CAMERA = 1152;
    /**
     * Plus grand côté de l'image décodée : assez pour lire un code-barres, sans charger la photo
     * entière en mémoire.
     */
    private static final int TAILLE_MAX = 2048;

    /**
     * Path handed to the camera app as output, then read by decodePhoto and deleted once read.
     */
    private File mFileTemp;
    private TextView textViewMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_scan_profil);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) actionBar.hide();

        GestionGlyphes.getInstance().createiconeRetour((ImageView) findViewById(R.id.imageViewRetour), this);

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // The same file name is used every time, so each new photo replaces the previous one.
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "photo_scan_temporaire.jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "photo_scan_temporaire.jpg");
        }

        textViewMessage = (TextView) findViewById(R.id.textViewScanMessage);
        Button buttonPhoto = (Button) findViewById(R.id.buttonScanPhoto);
        buttonPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });

        // L'appareil photo s'ouvre dès l'arrivée sur l'écran
        if (savedInstanceState == null) {
            // savedInstanceState is null only on a first creation, so recreating the activity, for
            // example after a rotation, does not open the camera again.
            takePicture();
        }
    }

    private Boolean checkPermissionCamera() {
        // Runtime permissions apply from Build.VERSION_CODES.M on; on older systems the manifest
        // permission is granted at install and the check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, MY_REQUEST_CODE_CAMERA);
            // Returning false makes takePicture do nothing for now; the capture starts again from
            // onRequestPermissionsResult if the user grants the permission.
            return false;
        }
        return true;
    }

    private void takePicture() {
        if (checkPermissionCamera()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
            try {
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "no camera app", e);
                textViewMessage.setText(R.string.scan_carte_no_camera);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_REQUEST_CODE_CAMERA) {
            // grantResults can be empty when the request is interrupted, which counts as a refusal
            // here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                DialogBoxManager.getInstance().createDialogBox(this, R.string.title_profil_activity, R.string.profil_camera_permission_nok, true, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the screen as it is, and the user can press the photo button
        // to try again.
        if (requestCode != REQUEST_CODE_TAKE_PICTURE || resultCode != RESULT_OK) {
            return;
        }
        String scanCodeBar = decodePhoto();
        // The photo is deleted whether or not a barcode was found.
        mFileTemp.delete();
        if (scanCodeBar != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("scanbarcode", scanCodeBar);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            textViewMessage.setText(R.string.scan_carte_erreur);
        }
    }

    /**
     * Lit le code-barres de la photo prise.
     *
     * @return Le texte du code-barres, ou null si la photo n'en contient pas de lisible.
     */
    private String decodePhoto() {
        // Réduction de la photo à TAILLE_MAX pixels au plus sur son grand côté
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the width and height are read, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mFileTemp.getPath(), options);
        // A missing or unreadable file leaves the sizes at zero or below, so there is nothing to
        // decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // The sample size doubles until the long side fits. A 4000 x 3000 photo gives 4000 at size
        // 1, which is above 2048, then 2000 at size 2, so sampleSize is 2 and the bitmap is about
        // 2000 x 1500.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > TAILLE_MAX) {
            sampleSize *= 2;
        }
        // Fresh options turn inJustDecodeBounds off, so the pixels are really decoded this time.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(mFileTemp.getPath(), options);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OutOfMemoryError", e);
            return null;
        }
        if (bitmap == null) {
            return null;
        }

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes ZXing search longer for a code, at the cost of speed.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);

        // La photo est lue telle quelle, puis tournée d'un quart de tour : l'appareil photo
        // enregistre souvent l'image couchée, et un code-barres linéaire ne se lit qu'en travers
        // de ses barres.
        for (int rotation = 0; rotation <= 90; rotation += 90) {
            Bitmap image = bitmap;
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // The rotation makes a new bitmap with width and height swapped; filter set to
                // true gives a smoother result.
                image = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            int width = image.getWidth();
            int height = image.getHeight();
            // One int per pixel, read row by row with a stride of width, which is the layout
            // RGBLuminanceSource takes.
            int[] pixels = new int[width * height];
            image.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            try {
                // decodeWithState keeps the hints set by setHints above, which
                // MultiFormatReader.decode would replace.
                Result result = reader.decodeWithState(binaryBitmap);
                return result.getText();
            } catch (ReaderException e) {
                Log.v(TAG, "no barcode, rotation " + rotation);
            } finally {
                // reset clears the reader's state between the two attempts.
                reader.reset();
            }
        }
        // Neither orientation gave a barcode.
        return null;
    }

    //----------------------------------------------------------------------
    // A4S Methods
    //----------------------------------------------------------------------
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }
}
