package pin;

/** The PIN service that AppStrings.pinHandler declares; nothing calls it. */
public interface PinService {
}
