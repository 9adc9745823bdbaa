package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TokenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields are read by id in any order; absent ones keep the defaults null, 0 and -1, and a
        // repeated id overwrites the earlier value.
        int end = ParcelReader.readObjectHeader(parcel);
        String str = null;
        int i = 0;
        long j = -1;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                str = ParcelReader.readString(parcel, header);
            } else if (fieldId == 2) {
                i = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                // Unknown ids are skipped, so extra fields do not break reading.
                ParcelReader.skipField(parcel, header);
            } else {
                j = ParcelReader.readLong(parcel, header);
            }
        }
        ParcelReader.checkAtEnd(parcel, end);
        return new Token(str, i, j);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Token[i];
    }
}
