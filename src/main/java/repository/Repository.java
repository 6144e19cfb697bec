package repository;

/** The data handler type that AppStrings declares; nothing calls it. */
public interface Repository {
}
