package unnamed;

import java.io.IOException;

public interface ValueWriter {

    /**
     * Writes an int value.
     *
     * @param generator the field being written
     * @param value the value to write
     *
     * @return this writer for call-chaining
     * @throws java.io.IOException if an I/O error occurs
     */
    ValueWriter writeInt ( FieldDescriptor generator, int value) throws IOException;

    /**
     * Writes an object.
     *
     * @param generator the field being written
     * @param value the value to write
     *
     * @return this writer for call-chaining
     * @throws java.io.IOException if an I/O error occurs
     */
    ValueWriter writeObject ( FieldDescriptor generator, Object value) throws IOException;

    /**
     * Writes a long value.
     *
     * @param generator the field being written
     * @param value the value to write
     *
     * @return this writer for call-chaining
     * @throws java.io.IOException if an I/O error occurs
     */
    ValueWriter writeLong ( FieldDescriptor generator, long value) throws IOException;
}
