/*
 * Two outcomes a HandshakeVerificationResult reports in its type element.
 */
package de.galvefen.model.content;

public enum HandshakeResult
{
  ACCEPTED
, DECLINED
;
}
