package repository;

/** The data handler type that AppStrings declares; nothing calls it yet. */
public interface Repository {
}
