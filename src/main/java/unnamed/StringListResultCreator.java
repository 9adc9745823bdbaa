/*
 * Rebuilds a StringListResult from a safe-parcel: it reads the object header to find where the
 * object ends, then walks field by field up to that point, keeping field 1 as the list and field 2
 * as the message.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

/**
 * Reads a StringListResult from a parcel: the string list is field 1, the message field 2; unknown fields are skipped
 * (used by StringListResult).
 */
public final class StringListResultCreator implements Parcelable.Creator<StringListResult> {
    @Override
    public StringListResult createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        List<String> items = null;
        String message = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                items = SafeParcelReader.createStringList(parcel, header);
            } else if (fieldId == 2) {
                message = SafeParcelReader.createString(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails if the fields read did not stop exactly at the end the header gave.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Either field may be absent from the parcel, in which case it reaches the constructor as
        // null.
        return new StringListResult(items, message);
    }

    @Override
    public StringListResult[] newArray(int size) {
        return new StringListResult[size];
    }
}
