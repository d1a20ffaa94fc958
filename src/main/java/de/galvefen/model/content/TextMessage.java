package de.galvefen.model.content;

/**
 * Natuerlichsprachliche Nachricht, die als Chat-Text an den Nutzer weitergegeben werden kann.
 */
public class TextMessage {
}
