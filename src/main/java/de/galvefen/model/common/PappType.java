/*
 * Enumerates the two values carried by PappCouplingV2Request's pappType element.
 */
package de.galvefen.model.common;

public enum PappType {

    GESUNDAKTE,
    IMPFPAPP;
}
