/*
 * Response type with no fields, so a parsed body keeps no data.
 */
package com.pelrono.soundenergy.data.model

class ContactUsResponse
