package unnamed;

import java.io.IOException;

public interface ValueWriter {

    /**
     * Writes an int value.
     *
     * @param field the field being written
     * @param value the value to write
     *
     * @return this writer for call-chaining
     * @throws java.io.IOException if an I/O error occurs
     */
    ValueWriter writeInt(FieldDescriptor field, int value) throws IOException;

    /**
     * Writes an object.
     *
     * @param field the field being written
     * @param value the value to write
     *
     * @return this writer for call-chaining
     * @throws java.io.IOException if an I/O error occurs
     */
    ValueWriter writeObject(FieldDescriptor field, Object value) throws IOException;

    /**
     * Writes a long value.
     *
     * @param field the field being written
     * @param value the value to write
     *
     * @return this writer for call-chaining
     * @throws java.io.IOException if an I/O error occurs
     */
    ValueWriter writeLong(FieldDescriptor field, long value) throws IOException;
}
