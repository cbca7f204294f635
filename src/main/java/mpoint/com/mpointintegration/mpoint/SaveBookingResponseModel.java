/*
 * Serializable pair of a booking id and a flag, both nullable Integer fields read and written
 * through plain getters and setters.
 */
package mpoint.com.mpointintegration.mpoint;

import java.io.Serializable;

public class SaveBookingResponseModel implements Serializable {
    Integer BookingId;
    Integer Flag;

    public Integer getBookingId() {
        return BookingId;
    }

    public void setBookingId(Integer bookingId) {
        BookingId = bookingId;
    }

    public Integer getFlag() {
        return Flag;
    }

    public void setFlag(Integer flag) {
        Flag = flag;
    }
}
