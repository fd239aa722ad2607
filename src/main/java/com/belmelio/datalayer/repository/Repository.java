package com.belmelio.datalayer.repository;

/**
 * A Base Repository interface
 */
public interface Repository {

    /**
     * Refresh the repository.
     */
    void refresh();

}
