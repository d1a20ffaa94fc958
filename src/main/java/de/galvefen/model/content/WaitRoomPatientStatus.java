package de.galvefen.model.content;

/**
 * Status, dargestellt im Wartezimmer
 */
public class WaitRoomPatientStatus {
}
