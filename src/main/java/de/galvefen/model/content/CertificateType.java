/*
 * Names the two certificate kinds an ImpfCertificate can declare in its type element.
 */
package de.galvefen.model.content;

public enum CertificateType
{
    ZOLLSOFT,
    IBM;
}
