package pin;

/** The PIN service that AppStrings.pinHandler declares; nothing calls it yet. */
public interface PinService {
}
