/*
 * Subclass of the barcode scanner library's capture activity that adds only an empty view cache
 * map and overrides nothing.
 */
package br.net.teltatix.vono_phone.ui.login;

import android.view.View;

import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CaptureActivityPortrait extends CaptureActivity {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

}
