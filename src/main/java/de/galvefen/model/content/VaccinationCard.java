package de.galvefen.model.content;

/**
 * Impfpass
 */
public class VaccinationCard {
}
