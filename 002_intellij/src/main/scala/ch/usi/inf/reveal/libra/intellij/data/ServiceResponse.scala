package ch.usi.inf.reveal.libra.intellij.data

/**
  * Wrapper data class used to interpret the response from Libra Web Service.
  *
  */
case class ServiceResponse(status: String, message: Option[String])
