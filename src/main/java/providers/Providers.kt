package providers

interface ResultConsumer {
  fun accept(result: Any?)
}

object LocationProvider {
  const val defaultId = 0
}
